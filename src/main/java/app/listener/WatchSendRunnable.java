/*
 * Wraps one send so it can run later: run passes the device, the message and the activity's shared
 * sendCallback to p2pClient.send. sendCallback is read from the activity when run executes, not
 * when the runnable is built.
 */
package app.listener;

import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.Message;

public final class WatchSendRunnable implements Runnable {

    public final WatchActivity activity;
    public final Device device;
    public final Message message;

    public WatchSendRunnable(WatchActivity activity, Device device, Message message) {
        this.activity = activity;
        this.device = device;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.p2pClient.send(device, message, activity.sendCallback);
    }
}
