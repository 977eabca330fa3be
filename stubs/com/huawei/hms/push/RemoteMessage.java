// Stand-in for Huawei HMS Core's com.huawei.hms.push.RemoteMessage (a push service that can't be
// had here): a data message, its payload and id.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String messageId;
    private final String data;

    public RemoteMessage(String messageId, String data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data;
    }
}
