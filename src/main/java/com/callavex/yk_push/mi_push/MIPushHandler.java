/*
 * Registers the app with Xiaomi push through MiPushClient and sets up two notification channels.
 * initXIAOMI stores the delegate, registers only when running in the app's main process, then
 * deletes the sound channel by id and creates both channels again. The delegate is kept in a
 * public static field, so it is readable without an instance.
 */
package com.callavex.yk_push.mi_push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Process;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.callavex.yk_push.YKPushDelegate;
import com.callavex.lib_core.util.DeviceUtil;

import io.flutter.Log;

import java.util.List;

public class MIPushHandler {
    private static final String TAG = "MIPushHandler";

    private static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    public static YKPushDelegate delegate;

    private static final String BRAND_XIAOMI = "XIAOMI";
    private static final String BRAND_REDMI = "REDMI";

    private static final String soundId = "102592";
    private static final String defaultId = "102611";

    /**
     * The context must be the Application itself because of the cast below. Channel setup runs in
     * every process, while push registration is limited by mShouldInit.
     */
    public void initXIAOMI(Context context, YKPushDelegate delegate) {
        Log.d(TAG, "XIAOMI开始注册");
        this.delegate = delegate;
        if (mShouldInit(context)) {
            MiPushClient.registerPush(context, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
        }
        mInitNotificationManager((Application)context);
    }

    //判断是否是小米手机
    public static boolean isXiaoMiPhone() {
        // Matching is case-insensitive; for example "Redmi" becomes "REDMI" and returns true.
        String mType = DeviceUtil.getDeviceBrand().toUpperCase();
        Log.d(TAG, mType);
        return mType.equals(BRAND_XIAOMI) || mType.equals(BRAND_REDMI);
    }

    /**
     * Returns true only when this process's pid appears in the running list under the app's main
     * process name. A secondary process has a different name and returns false, as does an empty
     * list.
     */
    private boolean mShouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getApplicationInfo().processName;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sound channel is deleted by its id first, then both channels are created under the
     * soundId and defaultId constants.
     */
    private void mInitNotificationManager(Application application) {
        NotificationChannel importantChannel = mConfigSoundChannel(application);
        NotificationChannel silentChannel = mConfigDefaultChannel();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.deleteNotificationChannel(soundId);
        manager.createNotificationChannel(importantChannel);
        manager.createNotificationChannel(silentChannel);
    }

    /**
     * Default-importance channel whose sound is the pushrepair raw resource, found through an
     * android.resource URI built from the package name.
     */
    private static NotificationChannel mConfigSoundChannel(Context application){
        NotificationChannel channel =
                new NotificationChannel(soundId, "新推修任务通知",
                        NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("此类别用于 送返修任务推送 等相关通知");
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        String packageName = application.getPackageName();
        Uri sound = Uri.parse("android.resource://" + packageName + "/raw/pushrepair");
        channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        return channel;
    }

    /**
     * High-importance channel with red light and vibration; the pattern starts with a 100 ms wait
     * and totals 2800 ms across nine entries.
     */
    private static NotificationChannel mConfigDefaultChannel() {
        NotificationChannel channel =
                new NotificationChannel(defaultId, "常规推送",
                        NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("此类别用于 续保、事故车、售后 等相关通知");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        return channel;
    }
}
