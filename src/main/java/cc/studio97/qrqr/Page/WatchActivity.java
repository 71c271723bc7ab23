/*
 * Sends a titled text to a paired wearable through Wear Engine. The connection goes through a
 * permission check, device listing, peer selection, ping and message sending, with each
 * asynchronous step reporting to a listener object that is given this activity. startConnect
 * writes a session stamp to AppState.sessionTime and passes it along. checkDevice and
 * ReplyReceiver drop work whose stamp no longer matches, and onStop clears the stamp to 0.
 * showStatus and showError hand text to WatchTextRunnable on the UI thread, so callbacks can call
 * them from any thread.
 */
package cc.studio97.qrqr.Page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.studio97.qrqr.R;

import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.auth.Permission;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.p2p.Message;
import com.huawei.wearengine.p2p.P2pClient;
import com.huawei.wearengine.p2p.Receiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.listener.PermissionAuthCallback;
import app.listener.WatchClickListener;
import app.listener.WatchDevicesCallback;
import app.listener.WatchErrorCallback;
import app.listener.WatchFailureCallback;
import app.listener.WatchPermissionCallback;
import app.listener.WatchPingCallback;
import app.listener.WatchSendNextCallback;
import app.listener.WatchTextRunnable;
import app.settings.BaseActivity;
import app.settings.DeferredTask;
import app.settings.UiHelper;

import app.state.AppState;

@SuppressWarnings("UnusedReturnValue")
public class WatchActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public ImageView closeButton;
    public TextView showText;
    public ProgressBar progressBar;
    public FrameLayout retryPanel, helpButton;

    /**
     * Holds a value from 1 to 13, mapped in onCreate from the W_TYPE flag.
     */
    public int watchType;
    public String title, text, escapedText;

    public P2pClient p2pClient;
    public ReplyReceiver receiver;
    /**
     * checkDevice casts each entry to Device, and startConnect replaces the list with an empty one
     * on every attempt.
     */
    public ArrayList devices;

    /**
     * True when checkDevice picks peer type 0 and false for peer types 1 and 2.
     */
    public boolean useDefaultPeer = true;
    /**
     * This is the UTF-8 byte count, so non-ASCII characters count more than one: "ab" is 2, and
     * one CJK character is 3.
     */
    public int textByteLength;
    /**
     * One shared instance serves every send, since its callbacks do nothing.
     */
    public final NoopSendCallback sendCallback = new NoopSendCallback();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);
        UiHelper.setStatusBarStyle(context, resources, R.color.black, false);
        Intent intent = getIntent();
        title = intent.getStringExtra("W_TITLE");
        text = intent.getStringExtra("W_TEXT");
        // W_TEXT must be present, because getBytes on a null text throws.
        textByteLength = text.getBytes(StandardCharsets.UTF_8).length;
        // Line breaks and spaces become two-character escapes, so "a b\nc" becomes "a|sb|nc".
        escapedText = text.replace("\n", "|n").replace(" ", "|s");
        // Each single-bit W_TYPE value maps to its own number, so 64 gives 5 and 4 gives 3; a
        // missing extra (0) or any other value gives 1.
        watchType = switch (intent.getIntExtra("W_TYPE", 0)) {
            case 64 -> 5;
            case 4096 -> 8;
            case 128 -> 9;
            case 256 -> 10;
            case 2 -> 2;
            case 1024 -> 12;
            case 2048 -> 13;
            case 4 -> 3;
            case 8 -> 4;
            case 512 -> 11;
            case 32 -> 7;
            case 16 -> 6;
            default -> 1;
        };
        closeButton = findViewById(R.id.watch_head_close);
        showText = findViewById(R.id.watch_show);
        progressBar = findViewById(R.id.watch_pb);
        retryPanel = findViewById(R.id.watch_f5);
        helpButton = findViewById(R.id.watch_help);

        retryPanel.setVisibility(View.GONE);
        closeButton.setOnClickListener(new WatchClickListener(this, 0));
        retryPanel.setOnClickListener(new WatchClickListener(this, 1));
        helpButton.setOnClickListener(new WatchClickListener(this, 2));
        startConnect();
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean isHuaweiHwDisable;
        // getApplicationInfo throws when the package is not installed, and the catch turns that
        // into a true flag.
        try {
            context.getPackageManager().getApplicationInfo("com.huawei.hwid", 0);
            isHuaweiHwDisable = false;
        } catch (Exception e) {
            isHuaweiHwDisable = true;
        }
        // When the first package is present, no toast is shown; otherwise the message depends on
        // whether the second package is installed.
        if (!isHuaweiHwDisable) {
            return;
        }
        boolean isHuaweiDisable;
        try {
            context.getPackageManager().getApplicationInfo("com.huawei.health", 0);
            isHuaweiDisable = false;
        } catch (Exception e) {
            isHuaweiDisable = true;
        }
        if (!isHuaweiDisable) {
            UiHelper.showLongToast(context, "需与手表交互，请安装HMS Core。");
        } else {
            UiHelper.showLongToast(context, "需与手表交互，请安装HMS Core与华为运动健康。");
        }
    }

    // 建立链接
    public final void startConnect() {
        showStatus("准备传输");
        progressBar.setVisibility(View.VISIBLE);
        retryPanel.setVisibility(View.GONE);
        // Clearing the client and the device list lets a retry start from scratch.
        p2pClient = null;
        devices = new ArrayList<>();
        // The new stamp makes callbacks from any earlier attempt fail their session checks.
        long mySession = System.currentTimeMillis();
        AppState.sessionTime = mySession;
        showStatus("准备传输.");
        AuthClient authClient = HiWear.getAuthClient(context);
        PermissionAuthCallback permissionCallback = new PermissionAuthCallback(this, mySession);
        // On success, the session, the auth client and a PermissionAuthCallback go to
        // WatchPermissionCallback; on failure, WatchErrorCallback code 0 reports the error.
        authClient.checkPermission(Permission.DEVICE_MANAGER).addOnSuccessListener(
                new WatchPermissionCallback(this, mySession, authClient, permissionCallback))
                .addOnFailureListener(new WatchErrorCallback(this, 0));
    }

    // 显示状态
    public final void showStatus(String message) {
        runOnUiThread(new WatchTextRunnable(this, message, 0));
    }

    public final void loadBondedDevices(long mySession) {
        showStatus("准备传输.");
        HiWear.getDeviceClient(context).getBondedDevices()
                .addOnSuccessListener(new WatchDevicesCallback(this, mySession))
                .addOnFailureListener(new WatchErrorCallback(this, 1));
    }

    public final void showError(String message) {
        runOnUiThread(new WatchTextRunnable(this, message, 1));
    }

    @Override
    public final void onStop() {
        // Zeroing the stamp invalidates pending callbacks and receivers, whose stamps are clock
        // readings.
        AppState.sessionTime = 0;
        // p2pClient stays null until checkDevice runs, and receiver may be unset; the catch
        // absorbs either case.
        try {
            p2pClient.unregisterReceiver(receiver);
        } catch (Exception e) {
            // do nothing.
        }
        super.onStop();
    }

    /**
     * Listens for replies from the watch app for one session; startTime is compared with
     * AppState.sessionTime on every message, so a receiver from an earlier attempt ignores new
     * traffic.
     */
    public static final class ReplyReceiver implements Receiver {
        public final WatchActivity activity;
        public final Device device;
        public final long startTime;

        public ReplyReceiver(long myTime, WatchActivity activity, Device requestTarget) {
            this.activity = activity;
            this.device = requestTarget;
            this.startTime = myTime;
        }

        @Override
        public final void onReceiveMessage(Message message) {
            try {
                if (startTime != AppState.sessionTime) return;
                String st = new String(message.getData(), StandardCharsets.UTF_8);
                // Only the exact reply "@" schedules DeferredTask 3 on the UI thread; any other
                // text is ignored.
                if (st.equals("@")) {
                    activity.runOnUiThread(new DeferredTask(3, this));
                }
            } catch (Exception e) {
                // A failure while reading the message is shown through showError.
                activity.showError("通信异常，请重试");
            }
        }
    }

    // this method finds target device,try to get version.
    public final void checkDevice(int index, long mySession) {
        // Stale calls from an older session stop here.
        if (mySession != AppState.sessionTime) return;
        // Reaching the end of the list without a usable device shows the connect-first error; with
        // an empty list this happens on the first call.
        if (index >= devices.size()) {
            showError("请先连接到手表设备，并启动手表端的手腕二维码。");
            return;
        }
        Device device = (Device) devices.get(index);
        // A device whose product type is not 0 is skipped by recursing to the next index.
        if (device.getProductType() != 0) {
            checkDevice(index + 1, mySession);
            return;
        }
        int peerType;  // jsmyqr(default) myqr qr_watch
        if (device.getDeviceType() == 0) {
            peerType = 0;
        } else {
            int version;
            try {
                // Only the first character of the software version is read: "3.1.0" gives 3 and
                // peer type 1, while "5.0.2" gives peer type 2. An empty or non-numeric version
                // skips the device.
                version = Integer.parseInt(device.getSoftwareVersion().substring(0, 1));
            } catch (Exception e) {
                checkDevice(index + 1, mySession);
                return;
            }
            peerType = version < 5 ? 1 : 2;
        }
        useDefaultPeer = peerType == 0;
        // The peer package name and the fingerprint are both chosen by peerType, so the client
        // targets one of three watch apps.
        p2pClient = HiWear.getP2pClient(context)
                .setPeerPkgName(peerType == 0 ? "cc.studio97.jsmyqr" :
                        peerType == 1 ? "cc.studio97.myqr" : "cc.studio97.qr_watch")
                .setPeerFingerPrint(peerType == 0 ?
                        "cc.studio97.jsmyqr_" +
                                "BAAEUaUF+uhd36TvvzJ+1tTkC/v6ZokGSH/7RiFGWCuZb6XDZpIp4WzxzM7AJCbyuI++oxLOwNLGr" +
                                "bmda9sNLhw=" :
                        peerType == 1 ? "cc.studio97.myqr_" +
                                "BAAEUaUF+uhd36TvvzJ+1tTkC/v6ZokGSH/7RiFGWCuZb6XDZpIp4WzxzM7AJCbyuI++oxLOwNLGr" +
                                "bmda9sNLhw=" :
                                "YOUR_WATCH_APP_ID");

        WatchPingCallback pingCallback = new WatchPingCallback(this, device, mySession, index);
        // The ping result goes to WatchPingCallback with the device, session and index; a failure
        // goes to WatchFailureCallback with the index and session.
        p2pClient.ping(device, pingCallback)
                .addOnFailureListener(new WatchFailureCallback(this, index, mySession));
    }

    // this method sends target data.
    public final void sendFrom(Device targetDevice, List<Message> messages, int index) {
        // An index at or past the end, including 0 on an empty list, ends the transfer with a
        // toast and closes the activity.
        if (index >= messages.size()) {
            UiHelper.showShortToast(context, "传输完成");
            finish();
            return;
        }
        Message message = messages.get(index);
        // On success, WatchSendNextCallback receives the list and the current index; a failure is
        // reported through WatchErrorCallback code 3.
        p2pClient.send(targetDevice, message, sendCallback)
                .addOnSuccessListener(new WatchSendNextCallback(this, targetDevice, messages, index))
                .addOnFailureListener(new WatchErrorCallback(this, 3));
    }
}
