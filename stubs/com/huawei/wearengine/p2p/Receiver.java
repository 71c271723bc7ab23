// Stand-in for Huawei WearEngine's Receiver: gets the messages the watch sends.
package com.huawei.wearengine.p2p;

public interface Receiver {
    void onReceiveMessage(Message message);
}
