// Stand-in for the Ali cloud push SDK's com.alibaba.sdk.android.push.MessageReceiver (a push
// service that can't be had here). The push system delivers by broadcast; this stand-in's intents
// (actions and extras below are its own) carry a notification's title, summary and extras, or a
// pass-through message, and onReceive hands them to the callbacks the app overrides.
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.PushData;
import com.aliyun.ams.emas.push.notification.CPushMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.alibaba.push2.action.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    public static final String ACTION_MESSAGE_RECEIVED = "com.alibaba.push2.action.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    /** For a received notification a Serializable Map of strings; for an opened one its JSON text. */
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";
    public static final String EXTRA_CONTENT = "content";

    private String currentMessageId;

    /**
     * This stub's onReceive only passes the intent's fields to the app's callbacks. It never posts
     * a notification or asks customNotificationUI for one, unlike the real SDK, which shows the
     * notification itself when showNotificationNow is true.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        currentMessageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        int openType = intent.getIntExtra(EXTRA_OPEN_TYPE, 1);
        String openActivity = intent.getStringExtra(EXTRA_OPEN_ACTIVITY);
        switch (intent.getAction()) {
            case ACTION_NOTIFICATION_RECEIVED: {
                Serializable extras = intent.getSerializableExtra(EXTRA_EXTRA_MAP);
                Map<String, String> map = extras instanceof Map ? (Map<String, String>) extras : new HashMap<String, String>();
                if (showNotificationNow(context, map)) {
                    onNotificationShow(context, title, summary, map);
                } else {
                    onNotificationReceivedWithoutShow(context, title, summary, map, openType, openActivity, intent.getStringExtra(EXTRA_OPEN_URL));
                }
                break;
            }
            case ACTION_NOTIFICATION_OPENED:
                onNotificationOpened(context, title, summary, intent.getStringExtra(EXTRA_EXTRA_MAP), openType);
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(context, title, summary, intent.getStringExtra(EXTRA_EXTRA_MAP), openType, openActivity);
                break;
            case ACTION_MESSAGE_RECEIVED:
                onMessageArrived(context, new CPushMessage(currentMessageId, title, intent.getStringExtra(EXTRA_CONTENT)));
                break;
            default:
                break;
        }
    }

    /** Whether a received notification is shown now; otherwise it goes to the app only. */
    public boolean showNotificationNow(Context context, Map<String, String> map) {
        return true;
    }

    /** A notification of the app's own look; null keeps the SDK's. */
    public Notification customNotificationUI(Context context, Map<String, String> map) {
        return null;
    }

    public Notification customNotificationUI(Context context, PushData data) {
        return null;
    }

    public void onNotificationReceivedWithoutShow(Context context, String title, String summary, Map<String, String> map, int openType, String openActivity, String openUrl) {
        onNotificationReceivedInApp(context, title, summary, map, openType, openActivity, openUrl);
    }

    public void onNotificationShow(Context context, String title, String summary, Map<String, String> map) {
        onNotification(context, title, summary, map);
    }

    public void onMessageArrived(Context context, CPushMessage message) {
        onMessage(context, new com.alibaba.sdk.android.push.notification.CPushMessage(message.getMessageId(), message.getTitle(), message.getContent()));
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap, int openType) {
        if (openType == 4) {
            onNotificationClickedWithNoAction(context, title, summary, extraMap);
        } else {
            onNotificationOpened(context, title, summary, extraMap);
        }
    }

    public void onNotificationRemoved(Context context, String title, String summary, String extraMap, int openType, String openActivity) {
        onNotificationRemoved(context, currentMessageId);
    }

    protected abstract void onMessage(Context context, com.alibaba.sdk.android.push.notification.CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
