// Stand-in for Huawei WearEngine's P2pClient: talks to the watch app; records what it sends, and keeps the receiver for whoever plays the watch.
package com.huawei.wearengine.p2p;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A connected watch runs the peer app: ping answers 202, its version is 1, and every send succeeds
 * (207). A watch that is not connected fails these calls.
 */
public class P2pClient {
    private static final int PING_APP_RUNNING = 202;
    private static final int SEND_SUCCESS = 207;
    private static final int PEER_APP_VERSION = 1;

    /** For tests: every message sent, in order. */
    public final List<Message> sentMessages = Collections.synchronizedList(new ArrayList<>());
    private volatile Receiver receiver;
    private String peerPkgName;
    private String peerFingerPrint;

    public P2pClient() {
    }

    public P2pClient setPeerPkgName(String peerPkgName) {
        this.peerPkgName = peerPkgName;
        return this;
    }

    public P2pClient setPeerFingerPrint(String peerFingerPrint) {
        this.peerFingerPrint = peerFingerPrint;
        return this;
    }

    public Task<Void> ping(Device device, PingCallback callback) {
        if (!device.isConnected()) return Task.forException(notConnected(device));
        // A connected watch always answers 202 here, whereas WearEngine reports whether the watch
        // app is actually installed and running.
        post(() -> callback.onPingResult(PING_APP_RUNNING));
        return Task.forResult(null);
    }

    public Task<Integer> getAppVersion(Device device, String pkgName) {
        if (!device.isConnected()) return Task.forException(notConnected(device));
        // This is a fixed version, not the version of the app installed on the watch as WearEngine
        // reports.
        return Task.forResult(PEER_APP_VERSION);
    }

    public Task<Void> send(Device device, Message message, SendCallback callback) {
        if (!device.isConnected()) return Task.forException(notConnected(device));
        sentMessages.add(message);
        post(() -> {
            callback.onSendProgress(100);
            callback.onSendResult(SEND_SUCCESS);
        });
        return Task.forResult(null);
    }

    public Task<Void> registerReceiver(Device device, Receiver receiver) {
        if (!device.isConnected()) return Task.forException(notConnected(device));
        this.receiver = receiver;
        return Task.forResult(null);
    }

    public Task<Void> unregisterReceiver(Receiver receiver) {
        if (receiver != null && receiver == this.receiver) this.receiver = null;
        return Task.forResult(null);
    }

    /** For tests playing the watch: the registered receiver, or null. */
    public Receiver getRegisteredReceiver() {
        return receiver;
    }

    private static Exception notConnected(Device device) {
        return new IllegalStateException("watch not connected: " + device.getName());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
