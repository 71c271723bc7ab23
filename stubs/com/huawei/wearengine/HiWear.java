// Stand-in for Huawei WearEngine's HiWear: hands out the watch clients; no watch is bonded unless a test adds one.
package com.huawei.wearengine;

import android.content.Context;

import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.p2p.P2pClient;

import java.util.ArrayList;
import java.util.List;

/** Each client is shared, as on a phone: one permission state, one bonded list, one P2P link. */
public final class HiWear {
    private static final List<Device> bonded = new ArrayList<>();
    private static AuthClient authClient;
    private static P2pClient p2pClient;

    private HiWear() {
    }

    public static synchronized AuthClient getAuthClient(Context context) {
        if (authClient == null) authClient = new AuthClient();
        return authClient;
    }

    public static DeviceClient getDeviceClient(Context context) {
        return new DeviceClient(bonded);
    }

    public static synchronized P2pClient getP2pClient(Context context) {
        if (p2pClient == null) p2pClient = new P2pClient();
        return p2pClient;
    }

    /** Test only: a watch is now bonded to the phone. */
    public static void addDeviceForTest(Device device) {
        synchronized (bonded) {
            bonded.add(device);
        }
    }

    /** Test only: no watch, no permission granted, a fresh P2P client (no messages, no receiver). */
    public static synchronized void resetForTest() {
        synchronized (bonded) {
            bonded.clear();
        }
        authClient = null;
        p2pClient = null;
    }
}
