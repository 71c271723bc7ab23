package app.listener;

import app.tasks.OnSuccessCallback;

import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.device.Device;

import java.util.List;

public final class WatchSendNextCallback implements OnSuccessCallback<Void> {

    public final WatchActivity activity;
    public final Device device;
    public final List devices;
    public final int index;

    public WatchSendNextCallback(WatchActivity activity, Device device, List devices, int index) {
        this.activity = activity;
        this.device = device;
        this.devices = devices;
        this.index = index;
    }

    @Override
    public final void onSuccess(Void v) {
        int index = this.index;
        Device device = this.device;
        List devices = this.devices;
        // After a successful send, continues with the next index through sendFrom. This way the
        // sends run one after another, not in parallel.
        activity.sendFrom(device, devices, index + 1);
    }
}
