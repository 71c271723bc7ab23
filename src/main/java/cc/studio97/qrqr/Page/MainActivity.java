/*
 * Runs the home page. onCreate counts the rows in the "his" table and stores that count in
 * preferences, shows the version, binds the eight entry views to MainClick and registers two
 * result launchers. When the stored step is 0 it shows a non-cancelable dialog_help dialog;
 * otherwise, if the com.huawei.hwid package is installed, it starts an app update check whose
 * result goes to UpdateCallback. onResume re-reads the history limit and calls refreshMask.
 * openScanOrMore asks for camera and storage permission before it opens the scan or more page.
 */
package cc.studio97.qrqr.Page;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.history.HistoryDb;
import app.listener.MainClick;
import app.listener.MainDialogClick;
import app.listener.MainScanResult;
import app.permission.PermissionUtil;
import app.settings.BaseActivity;
import app.settings.UiHelper;

import cc.studio97.qrqr.R;

import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

// 主页：功能入口、权限请求与更新检查。
public class MainActivity extends BaseActivity {
    public static final int BASE_INDEX = 0;
    public HistoryDb historyDb;
    public int historyLimit;
    /**
     * Starts false and is set by refreshMask: false while step is 0, true otherwise.
     */
    public boolean entriesEnabled = false;
    public FrameLayout maskView;
    public ImageView watchEntry;
    public FrameLayout myCreateEntry;
    public FrameLayout generateEntry;
    public FrameLayout settingsEntry;
    public FrameLayout historyEntry;
    public FrameLayout moreEntry;
    public FrameLayout scanEntry;
    public FrameLayout imageEntry;
    public FrameLayout permissionHintView;

    public ActivityResultLauncher<Intent> firstResultLauncher;
    public ActivityResultLauncher<Intent> secondResultLauncher;
    /**
     * Used for requestPermissions and matched in onRequestPermissionsResult; results with other
     * codes only hide the hint.
     */
    private static final int PERMISSION_REQUEST_CODE = 11;
    /**
     * Checked only for presence; if this package is installed, the update check runs.
     */
    private static final String HWID_PACKAGE = "com.huawei.hwid";

    // 页面创建：状态栏、历史记录计数、入口绑定与更新检查
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //状态栏
        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);
        historyDb = HistoryDb.getInstance(context);
        historyLimit = prefs.getMaxCount();

        // 统计数据库中的历史记录条数，查询成功时写入偏好设置。
        int historyCount;
        try {
            // Counts rows by walking the cursor. On an empty table isAfterLast is true at once and
            // the count stays 0. Any exception, including one from the query, yields -1, and then
            // the stored count keeps its old value.
            Cursor cursor = historyDb.db.query("his", null, null, null, null, null, null, null);
            cursor.moveToFirst();
            historyCount = 0;
            while (!cursor.isAfterLast()) {
                historyCount++;
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception ignore) {
            historyCount = -1;
        }
        if (historyCount != -1) {
            // refreshMask reads this stored count, and 0 hides the history entry.
            prefs.setHistory(historyCount);
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_to_show);
        animation.setDuration(600);

        // 设置版本号
        TextView versionText = findViewById(R.id.main_version);
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        // If the version lookup throws, the label reads "Version: null".
        versionText.setText("Version: " + versionName);
        maskView = findViewById(R.id.main_mask);
        watchEntry = findViewById(R.id.main_watch);

        myCreateEntry = findViewById(R.id.main_item_my);
        generateEntry = findViewById(R.id.main_item_make);
        settingsEntry = findViewById(R.id.main_item_settings);

        historyEntry = findViewById(R.id.main_item_history);
        moreEntry = findViewById(R.id.main_item_more);
        scanEntry = findViewById(R.id.main_item_scan);
        imageEntry = findViewById(R.id.main_item_img);

        permissionHintView = findViewById(R.id.main_qx_tip);
        // The permission hint starts hidden; openScanOrMore shows it while a request is pending,
        // and onRequestPermissionsResult hides it again.
        permissionHintView.setVisibility(View.GONE);
        // The integer given to each MainClick is what tells the eight entries apart, numbered 0 to
        // 7 in this order.
        watchEntry.setOnClickListener(new MainClick(this, 0));
        myCreateEntry.setOnClickListener(new MainClick(this, 1));
        generateEntry.setOnClickListener(new MainClick(this, 2));
        settingsEntry.setOnClickListener(new MainClick(this, 3));
        historyEntry.setOnClickListener(new MainClick(this, 4));
        moreEntry.setOnClickListener(new MainClick(this, 5));
        scanEntry.setOnClickListener(new MainClick(this, 6));
        imageEntry.setOnClickListener(new MainClick(this, 7));

        // Both launchers use the same contract type but get MainScanResult with indices 0 and 1;
        // they are registered in onCreate, before the activity starts, as AndroidX requires.
        ActivityResultContracts.StartActivityForResult firstContract = new ActivityResultContracts.StartActivityForResult();
        firstResultLauncher = registerForActivityResult(firstContract, new MainScanResult(this,0));
        ActivityResultContracts.StartActivityForResult secondContract = new ActivityResultContracts.StartActivityForResult();
        secondResultLauncher = registerForActivityResult(secondContract, new MainScanResult(this,1));

        // 状态为 0 时显示说明对话框，否则检查应用更新。
        if (prefs.getStep() == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View dia = layoutInflater.inflate(R.layout.dialog_help, findViewById(R.id.dialog_help_root));
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertList);
            TextView textView = dia.findViewById(R.id.dialog_help_text);
            textView.setText(R.string.user_text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Back presses and outside taps do not dismiss the dialog, so it ends through its
            // positive or negative button, handled by MainDialogClick 0 and 1.
            builder.setCancelable(false);
            builder.setView(dia);

            builder.setPositiveButton(resources.getString(R.string.doc_ok), new MainDialogClick(this, 0));
            builder.setNegativeButton(resources.getString(R.string.doc_no), new MainDialogClick(this, 1));

            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            // getButton is called after show() because the dialog creates its buttons when shown;
            // before that it would return null.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.vip));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.item));
        } else { // 安装了华为帐号服务时初始化并检查更新
            boolean hasHwMobile = false;
            try {
                // getApplicationInfo throws when the package is not installed, which leaves
                // hasHwMobile false.
                context.getPackageManager().getApplicationInfo(HWID_PACKAGE, 0);
                hasHwMobile = true;
            } catch (Exception ignore) {
            }
            if (hasHwMobile) {
                // init runs before checkAppUpdate; the result arrives later in UpdateCallback.
                JosApps.getJosAppsClient(this).init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM));
                JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallback(this));
            }
        }
    }

    /**
     * Holds the context only weakly, so a pending update check does not keep the activity alive;
     * if the context is gone when the result arrives, no dialog is shown.
     */
    public static final class UpdateCallback implements CheckUpdateCallBack {
        public final WeakReference<Context> contextRef;

        public UpdateCallback(Context context) {
            super();
            contextRef = new WeakReference<>(context);
        }

        @Override
        public final void onUpdateInfo(Intent intent) {
            if (intent == null) {
                return;
            }
            // Only an ApkUpgradeInfo stored under "updatesdk_update_info" opens the update dialog;
            // a null intent, a missing extra or another type does nothing.
            Serializable serializable = intent.getSerializableExtra("updatesdk_update_info");
            if (serializable instanceof ApkUpgradeInfo) {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) serializable, false);
            }
        }

        /**
         * The market and store error callbacks are empty, so those outcomes produce no visible
         * effect.
         */
        @Override
        public final void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public final void onMarketStoreError(int i) {
        }

        @Override
        public final void onUpdateStoreError(int i) {
        }
    }

    // 权限回调：只弹出提示，不自动跳转。
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(requestCode, strings, ints);
        // The hint is hidden for every permission result, before the request code is checked.
        permissionHintView.setVisibility(View.GONE);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;
            // Any entry that was not granted gives the failure toast; an empty results array skips
            // the loop and shows the success text.
            for (int i : ints) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // Only a toast is shown; nothing opens after a grant, so the user taps the entry again
            // to reach the page.
            String toshow = (allGranted ? "授权成功，可以使用了" : "未授予相关权限");
            UiHelper.showShortToast(context, toshow);
        }
    }

    // 恢复时刷新遮罩状态
    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every return to the page, so the history limit, the mask and history entry
        // pick up changes made elsewhere.
        historyLimit = prefs.getMaxCount();
        refreshMask();
    }

    // 打开扫描页或更多页前校验相机与存储权限。
    public final void openScanOrMore(boolean isMore) {
        // agreed is true when the agreement value is non-zero. While it is 0, missing permissions
        // are not requested and no page is opened.
        boolean agreed = (prefs.getStep() != 0);
        boolean cameraOk = (PermissionUtil.checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        boolean storageOk = (PermissionUtil.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        // Only the missing permissions are requested: both, camera alone or storage alone. The
        // scan or more page opens only when both are already granted.
        if (!cameraOk && !storageOk) {
            if (agreed) {
                permissionHintView.setVisibility(View.VISIBLE);
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        } else if (!cameraOk) {
            if (agreed) {
                permissionHintView.setVisibility(View.VISIBLE);
                String[] permissions = {Manifest.permission.CAMERA};
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        } else if (!storageOk) {
            if (agreed) {
                permissionHintView.setVisibility(View.VISIBLE);
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        } else {
            Intent intent;
            if (isMore) {
                intent = new Intent(context, MoreActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(context, ScanActivity.class);
                startActivity(intent);
            }
        }
    }

    // 根据状态更新遮罩与历史记录入口
    public final void refreshMask() {
        // With step 0 the mask is shown and the history entry keeps its current visibility;
        // otherwise the mask is hidden, and the history entry shows only when the stored count is
        // non-zero.
        int step = prefs.getStep();
        if (step == 0) {
            entriesEnabled = false;
            maskView.setVisibility(View.VISIBLE);
        } else {
            entriesEnabled = true;
            maskView.setVisibility(View.GONE);
            if (prefs.getHistory() == 0) {
                historyEntry.setVisibility(View.GONE);
            } else {
                historyEntry.setVisibility(View.VISIBLE);
            }
        }
    }

}
