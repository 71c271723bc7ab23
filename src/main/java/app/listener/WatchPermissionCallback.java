/*
 * Handles the answer to a permission query. When granted it loads bonded devices for the given
 * time. When not granted it shows a toast and requests DEVICE_MANAGER permission, with the
 * supplied PermissionAuthCallback receiving the outcome and WatchErrorCallback code 2 reporting a
 * failed request.
 */
package app.listener;

import cc.studio97.qrqr.Page.WatchActivity;

import app.settings.UiHelper;
import app.tasks.OnSuccessCallback;

import com.huawei.wearengine.auth.AuthCallback;
import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.auth.Permission;

public final class WatchPermissionCallback implements OnSuccessCallback<Boolean> {

    public final WatchActivity activity;
    public final long time;
    public final AuthClient client;
    /**
     * Held as AuthCallback, though the constructor accepts only a PermissionAuthCallback.
     */
    public final AuthCallback callback;

    public WatchPermissionCallback(WatchActivity activity, long time, AuthClient client, PermissionAuthCallback callback) {
        this.activity = activity;
        this.time = time;
        this.client = client;
        this.callback = callback;
    }


    @Override
    public final void onSuccess(Boolean result) {

        WatchActivity context = activity;

        // 授权成功
        if (result) {
            context.loadBondedDevices(time);
            return;
        }

        // 未授权，继续尝试请求授权
        UiHelper.showShortToast(context.context, "需要授权");
        client.requestPermission(callback, Permission.DEVICE_MANAGER).addOnFailureListener(new WatchErrorCallback(context, 2));
    }
}
