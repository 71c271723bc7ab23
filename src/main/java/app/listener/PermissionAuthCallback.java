/*
 * Handles the answer to a watch permission request for WatchActivity. Scanning bonded devices goes
 * on only if the granted list holds the device-manager permission; otherwise, or on cancel, an
 * error is shown.
 */
package app.listener;

import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.auth.AuthCallback;
import com.huawei.wearengine.auth.Permission;

public final class PermissionAuthCallback implements AuthCallback {

    private final WatchActivity activity;
    /**
     * Passed unchanged to loadBondedDevices, so the scan keeps the timer code of the request that
     * began it.
     */
    private final long code;

    public PermissionAuthCallback(WatchActivity act, long timerCode) {
        this.activity = act;
        this.code = timerCode;
    }

    @Override
    public final void onOk(Permission[] perms) {

        boolean g = false;

        // 与标准权限枚举匹配，如果授权包含，则授权成功
        for (Permission perm : perms) {
            // Permissions are matched by name, not by object identity.
            if (perm.getName().equals(Permission.DEVICE_MANAGER.getName())) {
                g = true;
                break;
            }
        }

        // 授权成功，进行扫描
        if (g) {
            activity.loadBondedDevices(code);
        }

        // 未获得设备管理权限
        else {
            activity.showError("未授权");
        }
    }

    @Override
    public final void onCancel() {

        // 授权被取消，中止任务
        activity.showError("未授权");
    }
}
