/*
 * Filters the devices returned by the lookup into activity.devices, keeping each connected device
 * whose P2P capability is not 1. It then shows an error when the list is empty, or starts the
 * per-device check chain at index 0 with the same request time.
 */
package app.listener;

import app.tasks.OnSuccessCallback;

import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.device.Device;

import java.util.List;

public final class WatchDevicesCallback implements OnSuccessCallback<List<Device>> {

    public final WatchActivity activity;
    public final long time;

    public WatchDevicesCallback(WatchActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public final void onSuccess(List<Device> result) {

        WatchActivity context = activity;

        // 添加已连接的设备
        if (result != null) {
            if (!result.isEmpty()) {
                for (Device device : result) {
                    if (device.isConnected() && device.getP2pCapability() != 1) {
                        // devices is appended to, not cleared, so entries left from an earlier
                        // call remain and count in the size check below.
                        context.devices.add(device);
                    }
                }
            }
        }
        // A null or empty result reaches this check with whatever devices already holds.
        if (context.devices.size() == 0) {
            context.showError("请先连接到手表设备");
        } else {
            context.checkDevice(0, time);
        }
    }
}
