// Stand-in for the Ali cloud push SDK's com.alibaba.sdk.android.push.notification.PushData (a push
// service that can't be had here): a notification's title, summary and extras.
package com.alibaba.sdk.android.push.notification;

import java.util.Map;

public class PushData {
    private final String title;
    private final String summary;
    private final Map<String, String> extraMap;

    public PushData(String title, String summary, Map<String, String> extraMap) {
        this.title = title;
        this.summary = summary;
        this.extraMap = extraMap;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }
}
