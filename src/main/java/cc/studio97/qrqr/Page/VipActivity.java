/*
 * Shows account and membership state and starts sign-in and purchase flows through the HMS account
 * and IAP services. onCreate hides the progress bar, buy button, login button and exit link, then
 * calls refreshAccount. refreshAccount posts runnable 2 when no account name is stored; otherwise
 * it shows the name and queries owned purchases. IAP outcomes arrive at VipResultHandler codes 0
 * to 2. onAccountResult and onActivityResult each end by posting a numbered VipActivityRunnable to
 * the UI thread.
 */
package cc.studio97.qrqr.Page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import cc.studio97.qrqr.R;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;

import androidx.activity.result.contract.ActivityResultContracts;
import app.listener.VipActivityRunnable;
import app.listener.VipResultHandler;
import app.listener.VipClick;
import app.settings.AppPrefs;
import app.settings.BaseActivity;

@SuppressWarnings("UnusedReturnValue")
public class VipActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public ImageView closeButton;
    public ProgressBar pb;
    public TextView show, userText, exitText;
    public FrameLayout buy;
    public HuaweiIdAuthButton login;
    public AccountAuthService accountAuthService;
    /**
     * Starts true and is cleared in onDestroy; onAccountResult checks it before touching views or
     * preferences.
     */
    public boolean alive = true;
    public final String vipTag = "QR_VIP";
    /**
     * Holds this instance so that Iap.getIapClient is given the activity itself.
     */
    public VipActivity activity;
    public AppPrefs accountStore;
    public ActivityResultLauncher<Intent> mStartForResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        activity = this;
        accountStore = AppPrefs.getInstance(this);

        // Registered in onCreate because the Activity Result API requires it before the activity
        // starts; results go to VipResultHandler code 2.
        mStartForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VipResultHandler(this, 2));

        closeButton = findViewById(R.id.vip_head_close);
        pb = findViewById(R.id.vip_pb);
        show = findViewById(R.id.vip_show);
        buy = findViewById(R.id.vip_buy);
        login = findViewById(R.id.vip_login);
        userText = findViewById(R.id.vip_user);
        exitText = findViewById(R.id.vip_user_exit);

        // All four controls start hidden; refreshAccount and onAccountResult show the exit link,
        // and the numbered runnables decide the rest.
        pb.setVisibility(View.GONE);
        buy.setVisibility(View.GONE);
        login.setVisibility(View.GONE);
        exitText.setVisibility(View.GONE);

        closeButton.setOnClickListener(new VipClick(this, 0));
        buy.setOnClickListener(new VipClick(this, 1));
        login.setOnClickListener(new VipClick(this, 2));
        exitText.setOnClickListener(new VipClick(this, 3));
        refreshAccount();
    }

    /**
     * First posts runnable 1 to the UI thread, then asks IAP for owned purchases of price type 1.
     * The result arrives at VipResultHandler 0 on success or 1 on failure.
     */
    public final void queryPurchases() {
        runOnUiThread(new VipActivityRunnable(this, 1));
        VipResultHandler successListener = new VipResultHandler(this, 0);
        VipResultHandler failureListener = new VipResultHandler(this, 1);

        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(1);
        IapClient mClient = Iap.getIapClient((Context) activity);
        Task<OwnedPurchasesResult> task = mClient.obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(successListener).addOnFailureListener(failureListener);
    }

    public final void refreshAccount() {
        // This is the same "un" key that SettingsActivity reads; an empty value means no signed-in
        // account.
        String un = accountStore.prefs.getString("un", "");
        if (un.equals("")) {
            runOnUiThread(new VipActivityRunnable(this, 2));
        } else {
            userText.setText("当前账号:" + un);
            exitText.setVisibility(View.VISIBLE);
            queryPurchases();
        }
    }

    public final void onAccountResult(AuthAccount authAccount) {
        // Results that arrive after onDestroy are dropped, so a destroyed activity's views and
        // preferences are not updated.
        if (!alive) return;
        String name = authAccount.getDisplayName();
        // apply writes to disk asynchronously but updates the in-memory value at once, so a later
        // refreshAccount sees the new name.
        accountStore.prefs.edit().putString("un", name).apply();
        userText.setText("当前账号:" + name);
        exitText.setVisibility(View.VISIBLE);
        runOnUiThread(new VipActivityRunnable(this, 3));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 777 is handled here; a null data intent leaves no purchase result to
        // parse.
        if (requestCode == 777) {
            if (null == data) {
                return;
            }
            PurchaseResultInfo payResultInfoIntent =
                    Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            int returnCode = payResultInfoIntent.getReturnCode();
            // Return codes 0 and 60051 both lead to runnable 0; any other code is ignored.
            if (returnCode == 0 || returnCode == 60051) {
                runOnUiThread(new VipActivityRunnable(this, 0));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        alive = false;
    }
}
