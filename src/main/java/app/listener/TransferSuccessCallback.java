package app.listener;

import android.os.Handler;

import app.state.AppState;
import app.tasks.OnSuccessCallback;
import cc.studio97.qrqr.Page.WatchActivity;

import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.Message;

import java.nio.charset.StandardCharsets;

/**
 * Does nothing unless AppState.sessionTime still equals the value from when this transfer began, so a
 * callback from an earlier attempt starts nothing.
 */
public final class TransferSuccessCallback implements OnSuccessCallback
{
    // 发起本次传输时的标识，与 AppState.sessionTime 一致时才继续
    private final long startTime;
    private final WatchActivity activity;
    private final Device device;

    public TransferSuccessCallback(long sTime, WatchActivity act, Device dev)
    {
        this.activity = act;
        this.startTime = sTime;
        this.device = dev;
    }

    @Override
    public final void onSuccess(Object r)
    {
        if (startTime == AppState.sessionTime)
        {
            // 注册新的接收器
            activity.receiver = new WatchActivity.ReplyReceiver(startTime, activity, device);
            // The receiver is registered before any message below goes out.
            activity.p2pClient.registerReceiver(device, activity.receiver)
                    .addOnFailureListener(new WatchErrorCallback(activity, 4))
                    .addOnSuccessListener(new NoOpCallback(6));

            activity.showStatus("准备传输...");

            // 延迟后检查手表端是否已准备好接收
            if (activity.useDefaultPeer) {
                // After 4000 ms TransferReadyRunnable shows an error unless AppState.sessionTime has
                // become 0 by then.
                new Handler().postDelayed(new TransferReadyRunnable(activity, 0), 4000);
            }

            Message invalid = new Message.Builder().setPayload("-".getBytes(StandardCharsets.UTF_8)).build();

            // 通知另一端手表我要发数据了
            Message start = new Message.Builder().setPayload("@".getBytes(StandardCharsets.UTF_8)).build();

            // 先发送 "-"，稍后再依次发送 "-" 与 "@"
            activity.p2pClient.send(device, invalid, activity.sendCallback);
            // Order: "-" now, "-" again at 500 ms, then "@" goes to WatchSendRunnable 1000 ms
            // after that, about 1500 ms from here.
            new Handler().postDelayed(new SendMessageRunnable(activity, device, invalid, start), 500);
        }
    }
}
