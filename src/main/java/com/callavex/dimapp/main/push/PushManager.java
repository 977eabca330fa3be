/*
 * On Android O and later, builds two notification channels and registers each one only if the
 * system does not already have a channel with that id. One channel plays the raw resource
 * "pushrepair" and the other uses the system default sound. Both use high importance, red lights
 * and the same vibration pattern. The channel ids depend on the device brand and are kept in
 * static fields as a side effect of the builder helpers. Those fields stay null until
 * initPushChannel has run on an O or later device.
 */
package com.callavex.dimapp.main.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.callavex.dimapp.main.push.hwpush.HWPushManager;
import com.callavex.dimapp.main.push.mipush.MiPushManager;

public class PushManager {
    /**
     * Id of the custom-sound channel, assigned inside _configSoundChannel.
     */
    public static String soundId;
    public static String defaultId;  // 默认声音，有震动
    private static int importance = NotificationManager.IMPORTANCE_HIGH;

    /**
     * 初始化推送Channel
     */
    public static void initPushChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builders must run before the lookups below, because they assign soundId and
            // defaultId.
            NotificationChannel notificationChannelSound = _configSoundChannel(context);
            NotificationChannel notificationChannelDefault = _configDefaultChannel();

            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel1 = manager.getNotificationChannel(soundId);
            NotificationChannel channel2 = manager.getNotificationChannel(defaultId);

            // An existing channel keeps its sound and vibration even if settings are changed
            // later, so only a missing id gets created.
            if (channel1 == null) {
                manager.createNotificationChannel(notificationChannelSound);
            }
            if (channel2 == null) {
                manager.createNotificationChannel(notificationChannelDefault);
            }
        }
    }

    private static NotificationChannel _configSoundChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            soundId = "sound";
            // The Huawei check runs second and overrides this one; on a Huawei device the id goes
            // from "sound" to "sound_huawei".
            if (MiPushManager.isXiaoMiPhone()) {
                soundId = "sound_xiaomi";
            }
            if (HWPushManager.isHuaweiPhone()) {
                soundId = "sound_huawei";
            }

            NotificationChannel notificationChannel = new NotificationChannel(soundId, "新推修任务通知", importance);
            notificationChannel.setDescription("此类别用于 送返修任务推送 等相关通知");
            notificationChannel.enableLights(true);//设置提示灯
            notificationChannel.setLightColor(Color.RED);//设置提示灯颜色
            notificationChannel.enableVibration(true);//开启震动
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});//设置震动模式
            Uri soundUri = Uri.parse(
                    "android.resource://" + context.getPackageName() + "/raw/" + "pushrepair");//在这里直接指定app需要使用的通知通道音频就可以了(就是在那run/main/Resource目录下的音频文件，这里不加后缀的)
            notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);//设置通知通道音频
            return notificationChannel;
        }
        // Reached only below Android O, which initPushChannel never calls.
        return null;
    }

    private static NotificationChannel _configDefaultChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same brand override order as the sound channel: "default", then "_xiaomi", then
            // "_huawei".
            defaultId = "default";
            if (MiPushManager.isXiaoMiPhone()) {
                defaultId = "default_xiaomi";
            }
            if (HWPushManager.isHuaweiPhone()) {
                defaultId = "default_huawei";
            }
            // No setSound call here, so this channel plays the system default notification sound.
            NotificationChannel notificationChannel = new NotificationChannel(defaultId, "常规推送", importance);
            notificationChannel.setDescription("此类别用于 续保、事故车、售后 等相关通知");
            notificationChannel.enableLights(true);//设置提示灯
            notificationChannel.setLightColor(Color.RED);//设置提示灯颜色
            notificationChannel.enableVibration(true);//开启震动
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});//设置震动模式
            return notificationChannel;
        }
        return null;
    }
}
