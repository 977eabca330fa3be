// Stand-in for the Honor push SDK's com.hihonor.push.sdk.HonorPushDataMsg (a push service that
// can't be had here): a data message and its payload.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final long msgId;
    private final String data;

    public HonorPushDataMsg(long msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HonorPushDataMsg{msgId=" + msgId + ", data=" + data + "}";
    }
}
