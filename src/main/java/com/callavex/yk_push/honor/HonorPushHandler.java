/*
 * Sets up Honor push and delivers its token to a YKPushDelegate through one shared singleton.
 * initHonorHandler stores the delegate and recreates the "honor_default" channel. If the device
 * supports Honor push, it then initialises the SDK and requests a token. Tokens can arrive two
 * ways: from that request's callback, or from MyHonorMsgService through getTokenByService. Both
 * end in delegate.registerSucess. The delegate field is the shared state, so tokens delivered
 * before initHonorHandler has run are dropped.
 */
package com.callavex.yk_push.honor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.callavex.yk_push.YKPushDelegate;
import com.callavex.lib_core.util.DeviceUtil;

public class HonorPushHandler {
    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily, and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class HonorPushHandlerHolder{
        private static HonorPushHandler instance = new HonorPushHandler();
    }
    private HonorPushHandler(){ }
    public static HonorPushHandler getInstance(){
        return HonorPushHandlerHolder.instance;
    }
    private static final String TAG = "HonorPushHandler";

    private YKPushDelegate delegate;

    /**
     * context must be an Application, because of the cast. The channel is created before the
     * support check, so unsupported devices still get it.
     */
    public void initHonorHandler(Context context, YKPushDelegate delegate){
        Log.d(TAG,"荣耀推送开始注册");
        this.delegate = delegate;
        Application application = (Application) context;
        mInitNotificationManager(application);

        boolean isSupportPush = HonorPushClient.getInstance().checkSupportHonorPush(context);
        if (isSupportPush) {
            Log.e(TAG, " -------- 荣耀SDK初始化 --------");
            HonorPushClient.getInstance().init(context, false);
            getPushToken();
        }
    }

    /**
     * Both tests must pass. The brand is uppercased before comparing, but the manufacturer must
     * match "HONOR" exactly: brand "Honor" with manufacturer "HONOR" gives true, while
     * manufacturer "Honor" gives false.
     */
    public static boolean isHonorBrand() {
        String myBrand = DeviceUtil.getDeviceBrand();
        String MANUFACTURER = Build.MANUFACTURER;
        Log.d(TAG, "manufacturer == " + MANUFACTURER);
        Log.d(TAG, myBrand);
        return myBrand.toUpperCase().equals("HONOR") && "HONOR".equals(MANUFACTURER);
    }

    private void getPushToken(){
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
            @Override
            public void onSuccess(String pushToken) {
                Log.e(TAG, " ----- getPushToken onSuccess pushToken = " + pushToken);
                // A null or empty token is only logged and never reaches the delegate.
                if (pushToken != null && !pushToken.isEmpty()) {
                    delegate.registerSucess(pushToken);
                }
            }
            @Override
            public void onFailure(int errorCode, String errorString) {
                Log.e(TAG, " ---- getPushToken onFailure errorCode = " + errorCode + " , errorString = " + errorString);
            }
        });
    }

    /**
     * The token is ignored if it is empty or if no delegate has been set yet; it is not queued for
     * later. Posting to the main looper means registerSucess always runs on the main thread,
     * whichever thread the service calls from.
     */
    public void getTokenByService(String token){
        if(!TextUtils.isEmpty(token) && delegate != null){
            Log.d(TAG, "获取token: " + token);
            new Handler(Looper.getMainLooper()).post(() -> delegate.registerSucess(token));
        }
    }


    private void mInitNotificationManager(Application application) {
        NotificationChannel notificationChannel = mConfigDefaultChannel();
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel oldChannel = nm.getNotificationChannel("honor_default");


        // "honor_default" is deleted and then created again from mConfigDefaultChannel on each
        // initHonorHandler.
        nm.deleteNotificationChannel("honor_default");

        nm.createNotificationChannel(notificationChannel);
    }
    /**
     * 创建推送通知测试声音渠道
     * @param context 上下文 当前Application
     * @return 创建的自定义声音渠道
     */
    private NotificationChannel mConfigSoundChannel(Context context) {
        // Builds a high-importance "honor_sound" channel with a red light, the same vibration
        // pattern as the default channel, and the raw pushrepair sound from the app package.
        String channelID = "honor_sound";
        NotificationChannel channel = new NotificationChannel(channelID,
                "送返修通知", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("此类别用于 送返修任务推送 等相关通知");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/pushrepair"), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        return channel;
    }
    /**
     * 创建默认声音渠道
     * @return 创建的默认声音渠道
     */
    private NotificationChannel mConfigDefaultChannel() {
        // No sound is set on this channel, so it keeps NotificationChannel's default notification
        // sound.
        String channelID = "honor_default";
        NotificationChannel channel = new NotificationChannel(channelID,
                "系统通知", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("此类别用于 续保、事故车、售后 等相关通知");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        return channel;
    }
}
