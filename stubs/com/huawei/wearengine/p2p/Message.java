// Stand-in for Huawei WearEngine's Message: bytes sent between phone and watch.
package com.huawei.wearengine.p2p;

public class Message {
    private final byte[] data;

    private Message(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static class Builder {
        private byte[] payload = new byte[0];

        public Builder setPayload(byte[] payload) {
            this.payload = payload.clone();
            return this;
        }

        public Message build() {
            return new Message(payload);
        }
    }
}
