/*
 * Handles the buttons of a main-screen dialog. Kind 0 checks for the HMS core package and, when it
 * is present, runs a JOS init and an app update check through MainActivity.UpdateCallback. It then
 * records step 1 in preferences and refreshes the mask. Any other kind closes the activity.
 */
package app.listener;

import android.content.Context;
import android.content.DialogInterface;

import cc.studio97.qrqr.Page.MainActivity;

import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.request.AccountAuthParams;

public final class MainDialogClick implements DialogInterface.OnClickListener {
    private final int kind;
    private final MainActivity activity;

    public MainDialogClick(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind != 0) {
            activity.finish();
            return;
        }
        Context context = activity.context;
        // Update checks need the HMS core package to be installed
        boolean installed;
        try {
            // getApplicationInfo throws when the package is absent, and the catch turns that into
            // installed = false.
            context.getPackageManager().getApplicationInfo("com.huawei.hwid", 0);
            installed = true;
        } catch (Exception unused) {
            installed = false;
        }
        if (installed) {
            AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
            // init is called on the JOS apps client before the update client is asked to check.
            JosApps.getJosAppsClient(activity).init(appParams);
            JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new MainActivity.UpdateCallback(activity));
        }
        // commit writes synchronously, so "step" is already 1 when refreshMask runs.
        activity.prefs.prefs.edit().putInt("step", 1).commit();
        activity.refreshMask();
    }
}
