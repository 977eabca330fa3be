/*
 * Starts Aliyun cloud push for the app and reports the resulting device ID to a YKPushDelegate. It
 * also sets up two notification channels, one with a custom sound and one default. initAliPush is
 * the only entry point: it initialises the push factory before fetching the push service, checks
 * the channel status (logging only), registers, and then builds the channels. The caller must pass
 * the Application itself as the context.
 */
package com.callavex.yk_push.ali_push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.callavex.yk_push.YKPushDelegate;

import io.flutter.Log;

public class AliPushHandler {



    private static final String TAG = "AliPushHandler";


    /**
     * Sound channel ID. The channel is deleted and recreated on every initAliPush.
     */
    private static final String soundId = "sound_ali";
    private static final String defaultId = "default_ali";

    private YKPushDelegate delegate;
    public AliPushHandler(){

    }
    /**
     * Precondition: context must be an Application, since it is cast to one twice; any other
     * Context throws ClassCastException. The register callback reports through the delegate
     * argument of this call, which is also kept in the field.
     */
    public void initAliPush(Context context, YKPushDelegate delegate) {
        Log.d(TAG ,"Ali开始注册");

        this.delegate = delegate;
        final PushInitConfig pushInitConfig = new PushInitConfig.Builder()
                .application((Application) context)
                .build();
        PushServiceFactory.init(pushInitConfig);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        // The status result is only logged. Any response other than "on" logs "off", and a failed
        // check is silently ignored. Registration goes ahead either way.
        pushService.checkPushChannelStatus(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                if (response.equals("on")) {
                    Log.d(TAG ,"Ali on");
                } else {
                    Log.d(TAG ,"Ali off");
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
        // On success the delegate receives pushService.getDeviceId(), not the response string. On
        // failure only an error is logged, so the delegate hears nothing.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success  " + pushService.getDeviceId() );
                delegate.registerSucess(pushService.getDeviceId());
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "ali get token failed, " + errorMessage);
            }
        });
        mInitNotificationManager((Application) context);
    }
    private void mInitNotificationManager(Application application) {
        NotificationChannel notificationChannelTN = mConfigSoundChannel(application);
        NotificationChannel notificationChannelYW = mConfigDefaultChannel();
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the sound channel is deleted before it is recreated. The default channel is created
        // over any existing one, and createNotificationChannel does not change sound or vibration
        // on a channel that already exists.
        nm.deleteNotificationChannel(soundId);
        //创建自定义声音渠道
        nm.createNotificationChannel(notificationChannelTN);

        nm.createNotificationChannel(notificationChannelYW);
    }
    /**
     * 创建推送通知测试声音渠道
     *
     * @param context 上下文 当前Application
     * @return 创建的自定义声音渠道
     */
    private static NotificationChannel mConfigSoundChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(soundId, "新推修任务通知", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("此类别用于 送返修任务推送 等相关通知");
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/pushrepair"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        return channel;
    }

    /**
     * 创建默认声音渠道
     *
     * @return 创建的默认声音渠道
     */
    private static NotificationChannel mConfigDefaultChannel() {
        String channelID = defaultId;
        NotificationChannel channel = new NotificationChannel(channelID, "常规推送", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("此类别用于 续保、事故车、售后 等相关通知");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        // In an Android vibration pattern the first value is a delay and the rest alternate
        // vibrate and pause in milliseconds. Here that means wait 100, vibrate 200, pause 300, and
        // so on.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        return channel;
    }
}
