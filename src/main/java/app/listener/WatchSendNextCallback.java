/*
 * Continues a sequential send: once the message at index is delivered, it calls sendFrom for the
 * next index with the same device and list, so messages go out one at a time. This callback adds
 * no failure handling of its own.
 */
package app.listener;

import app.tasks.OnSuccessCallback;

import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.device.Device;

import java.util.List;

public final class WatchSendNextCallback implements OnSuccessCallback<Void> {

    public final WatchActivity activity;
    public final Device device;
    /**
     * Raw List shared across the whole chain; its element type is decided by sendFrom.
     */
    public final List messages;
    public final int index;

    public WatchSendNextCallback(WatchActivity activity, Device device, List messages, int index) {
        this.activity = activity;
        this.device = device;
        this.messages = messages;
        this.index = index;
    }

    @Override
    public final void onSuccess(Void v) {
        activity.sendFrom(device, messages, index + 1);
    }
}
