/*
 * Handles buttons on the VIP screen. Kind 0 closes it, and kind 1 creates an HMS in-app purchase
 * intent for the activity's vipTag. Kind 2 starts a silent account sign-in, and any other kind
 * signs out and resets the account UI. Purchase and sign-in results go to VipResultHandler, with
 * different kinds for the success and failure of each.
 */
package app.listener;

import android.content.Context;
import android.view.View;

import cc.studio97.qrqr.Page.VipActivity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;

public final class VipClick implements View.OnClickListener {
    private final int kind;
    private final VipActivity activity;

    public VipClick(VipActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shadows the field; each branch sets it from this.activity.
        VipActivity activity;
        switch (kind) {
            case 0:
                activity = this.activity;
                activity.finish();
                break;
            case 1:
                activity = this.activity;
                PurchaseIntentReq req = new PurchaseIntentReq();
                String productId = activity.vipTag;
                req.setProductId(productId);
                req.setPriceType(1);
                // The payload is the product id plus "_BUY", so a vipTag of "p" gives "p_BUY".
                req.setDeveloperPayload(productId + "_BUY");
                Task<PurchaseIntentResult> task = Iap.getIapClient(activity.context).createPurchaseIntent(req);
                // The task completes asynchronously after onClick returns; success goes to handler
                // kind 5 and failure to kind 6.
                task.addOnSuccessListener(new VipResultHandler(activity, 5));
                task.addOnFailureListener(new VipResultHandler(activity, 6));
                break;
            case 2:
                activity = this.activity;
                // The auth service is created once and kept on the activity, so kind 2 and the
                // sign-out branch share it.
                if (activity.accountAuthService == null) {
                    AccountAuthParamsHelper param = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
                    activity.accountAuthService = AccountAuthManager.getService((Context) activity.context, param.createParams());
                }
                Task<AuthAccount> task3 = activity.accountAuthService.silentSignIn();
                task3.addOnSuccessListener(new VipResultHandler(activity, 3));
                task3.addOnFailureListener(new VipResultHandler(activity, 4));
                break;
            default:
                activity = this.activity;
                if (activity.accountAuthService == null) {
                    AccountAuthParamsHelper param = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
                    activity.accountAuthService = AccountAuthManager.getService((Context) activity.context, param.createParams());
                }
                activity.accountAuthService.signOut();
                // The stored "un" is emptied with apply. The sign-out task is not awaited here, so
                // the UI resets right away.
                activity.accountStore.prefs.edit().putString("un", "").apply();
                activity.userText.setText("请先登录华为账号");
                activity.exitText.setVisibility(View.GONE);
                // runOnUiThread runs the runnable at once when called on the UI thread, as from
                // onClick.
                activity.runOnUiThread(new VipActivityRunnable(activity, 2));
                break;
        }
    }
}
