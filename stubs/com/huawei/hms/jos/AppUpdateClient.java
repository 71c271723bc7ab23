// Stand-in for Huawei JOS's AppUpdateClient: the update check never finds a newer version.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    AppUpdateClient() {
    }

    /** Answers on the main looper with an Intent that holds no upgrade info: no update. */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(new Intent()));
    }

    /** There is no app store here to show an update from. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
