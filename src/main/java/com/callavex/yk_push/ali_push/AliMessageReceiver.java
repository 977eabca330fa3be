/*
 * Receives callbacks from the Aliyun push SDK. Most overrides either defer to the superclass, log,
 * or do nothing. The five-argument onNotificationOpened is the only path that reaches Flutter: it
 * forwards the notification's extra string over the static method channel held by YkPushPlugin,
 * then clears the stored "pushData" entry. That path depends on the plugin having set its channel
 * first.
 */
package com.callavex.yk_push.ali_push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.PushData;
import com.aliyun.ams.emas.push.notification.CPushMessage;
import com.callavex.yk_push.YkPushPlugin;

import io.flutter.Log;

import java.util.Map;

public class AliMessageReceiver extends MessageReceiver {

    private static final String TAG = "AliMessageReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public boolean showNotificationNow(Context context, Map<String, String> map) {
        return super.showNotificationNow(context, map);
    }

    @Override
    public Notification customNotificationUI(Context context, Map<String, String> map) {
        return super.customNotificationUI(context, map);
    }

    @Override
    public Notification customNotificationUI(Context context, PushData data) {
        return super.customNotificationUI(context, data);
    }

    /**
     * Payload messages arriving through this callback get no handling at all, and nothing is
     * passed on to Flutter.
     */
    @Override
    protected void onMessage(Context context, com.alibaba.sdk.android.push.notification.CPushMessage cPushMessage) {

    }

    /**
     * The four-argument open callback only logs. The Flutter notification and the preference
     * clearing happen only in the five-argument overload below.
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extra) {
        Log.d(TAG, "onNotificationOpened");
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> map) {
        Log.d(TAG, "onNotification");
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }

    @Override
    public void onNotificationReceivedWithoutShow(Context context, String title, String summary, Map<String, String> map, int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedWithoutShow(context, title, summary, map, openType, openActivity, openUrl);
    }

    @Override
    public void onNotificationShow(Context context, String title, String summary, Map<String, String> map) {
        super.onNotificationShow(context, title, summary, map);
    }

    @Override
    public void onMessageArrived(Context context, CPushMessage message) {
        super.onMessageArrived(context,message);
    }
    /**
     * The superclass runs first, then Flutter is told. If YkPushPlugin.methodChannel is still null
     * (no Flutter side attached), the event is not sent and "pushData" is left as it was.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap,int openType) {
        Log.d(TAG, "onNotificationOpened...");
        super.onNotificationOpened(context,title,summary,extraMap,openType);
        if(YkPushPlugin.methodChannel!=null){
            Log.d(TAG, "onNotificationOpened...,method");
            // The extra string is passed unchanged as the argument of the "NOTIFICATION_OPEN"
            // call, so the Dart side must parse it itself.
            YkPushPlugin.methodChannel.invokeMethod("NOTIFICATION_OPEN", extraMap);
            // Writing null for "pushData" removes the key from the "default" preferences file, as
            // SharedPreferences defines it. commit() writes synchronously, and its boolean result
            // is ignored.
            final SharedPreferences mPrefs = context.getSharedPreferences("default", Context.MODE_PRIVATE);
            mPrefs.edit().putString("pushData", null).commit();
        }
    }

    @Override
    public void onNotificationRemoved(Context context, String title, String summary, String extraMap, int openType, String openActivity) {
        super.onNotificationRemoved(context, title, summary, extraMap, openType, openActivity);
    }

    /**
     * The two-argument removal callback is a no-op, while the six-argument one defers to the
     * superclass.
     */
    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }
}
