// Stand-in for Huawei WearEngine's PingCallback: the answer to pinging the watch app.
package com.huawei.wearengine.p2p;

public interface PingCallback {
    void onPingResult(int errorCode);
}
