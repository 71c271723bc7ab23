/*
 * Handles the ping result for one device, where index is its position in the activity's device
 * list. Code 202 means connected: after the default-peer checks, it asks the watch app for its
 * version and hands success to TransferSuccessCallback. Any other code moves on to the next device
 * with checkDevice(index + 1, time).
 */
package app.listener;

import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.PingCallback;

public final class WatchPingCallback implements PingCallback {

    public final WatchActivity activity;
    public final Device device;
    public final long time;
    public final int index;

    public WatchPingCallback(WatchActivity activity, Device device, long time, int index) {
        this.activity = activity;
        this.device = device;
        this.time = time;
        this.index = index;
    }

    @Override
    public final void onPingResult(int errorCode) {

        Device device = this.device;

        WatchActivity context = activity;
        long time = this.time;

        // 已经连线，准备发送
        if (errorCode == 202) {

            context.showStatus("准备传输..");

            // 使用默认传输，检查权限和内容长度
            if (context.useDefaultPeer) {

                // 没有VIP权限
                if (!context.prefs.prefs.getBoolean("vip", false)) {
                    context.setResult(77);
                    context.finish();
                    return;
                }
                // 文字过长
                if (context.textByteLength > 256) {
                    context.showError("传输的二维码内容过长(超过256字节)\n手表端不兼容。");
                    return;
                }
            }

            String pg;
            // The same useDefaultPeer flag picks which watch-side package is queried.
            if (context.useDefaultPeer) {
                pg = "cc.studio97.jsmyqr";
            } else {
                pg = "cc.studio97.myqr";
            }

            try {
                // Asynchronous failures go to WatchErrorCallback code 3, while an exception thrown
                // at once by the call or the listener setup goes to the catch below.
                context.p2pClient.getAppVersion(device, pg)
                        .addOnSuccessListener(new TransferSuccessCallback(time, context, device))
                        .addOnFailureListener(new WatchErrorCallback(context, 3));
            } catch (Exception ex) {
                context.showError("与手表端应用通信异常，请重试");
            }

        } else {
            context.checkDevice(index + 1, time);
        }

    }
}
