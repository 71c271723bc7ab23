/*
 * Sends one message to a device, then 1000 ms later hands the acknowledgement message to
 * WatchSendRunnable, so the two go out in that order with a pause between.
 */
package app.listener;

import android.os.Handler;

import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.Message;

public final class SendMessageRunnable implements Runnable
{
    private final WatchActivity activity;
    private final Device device;
    private final Message message;
    private final Message ackMessage;

    public SendMessageRunnable(WatchActivity act, Device dev, Message m, Message ack)
    {
        this.activity = act;
        this.device = dev;
        this.message = m;
        this.ackMessage = ack;
    }

    @Override
    public final void run()
    {
        activity.p2pClient.send(device, message, activity.sendCallback);
        // new Handler() binds to the calling thread's Looper, so run must execute on a thread that
        // has one.
        new Handler().postDelayed(new WatchSendRunnable(activity, device, ackMessage), 1000);
    }

}
