/*
 * Registers the app with HMS push and hands the resulting token to a YKPushDelegate on the main
 * thread. initHUAWEI stores the delegate, starts a worker thread that asks HmsInstanceId for a
 * token, and sets up the notification channel. A token can arrive two ways: from that worker
 * thread, or later through getTokenByService when the messaging service reports a new one. Both
 * paths post registerSucess to the main looper. When the token request throws ApiException, the
 * status code and stack trace are logged and posted as JSON to a remote error log from the same
 * worker thread.
 */
package com.callavex.yk_push.hw_push;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.callavex.yk_push.YKPushDelegate;
import com.callavex.lib_core.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HWPushHandler {
    private static final String TAG = "HWPushHandler";

    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String BRAND_HONOR = "HONOR";
    private static final String BRAND_HINOVA = "HINOVA";

    private static final String soundId = "sound_huawei";
    private static final String defaultId = "default_huawei";

    /**
     * Set by initHUAWEI and read on both token paths; while it is still null, getTokenByService
     * drops incoming tokens.
     */
    private YKPushDelegate delegate;

    private HWPushHandler() {}

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization makes that happen once even across threads.
     */
    private static class HWPushHandlerHolder {
        private static HWPushHandler instance = new HWPushHandler();
    }

    public static HWPushHandler getInstance() {
        return HWPushHandlerHolder.instance;
    }

    /**
     * The context is cast to Application for channel setup, so callers must pass the Application
     * itself; any other Context throws ClassCastException. The token fetch runs on its own thread,
     * so it may finish before or after the channel is created.
     */
    public void initHUAWEI(Context context, YKPushDelegate delegate) {
        Log.d(TAG, "华为推送开始注册");
        this.delegate = delegate;
        mGetToken(context);
        mInitNotificationManager((Application)context);
    }

    //判断是否是华为手机
    public static boolean isHuaweiPhone() {
        // Matching is case-insensitive through upper-casing; for example "Honor" becomes "HONOR"
        // and returns true, while any brand outside the three constants returns false.
        String devicesBrand = DeviceUtil.getDeviceBrand().toUpperCase();
        Log.d(TAG, devicesBrand);
        devicesBrand = devicesBrand.toUpperCase();
        if (devicesBrand.equals(BRAND_HUAWEI) || devicesBrand.equals(BRAND_HONOR) || devicesBrand.equals(BRAND_HINOVA)) {
            return true;
        }
        return false;
    }

    /**
     * Called by the messaging service; empty tokens and calls made before initHUAWEI are ignored.
     * The post makes registerSucess run on the main thread whatever thread the service calls from.
     */
    public void getTokenByService(String token) {
        if (!TextUtils.isEmpty(token) && this.delegate != null) {
            Log.d(TAG, "获取token: " + token);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                delegate.registerSucess(token);
            });
        }
    }

    // 获取token
    private void mGetToken(Context context) {
        // 此方法不能在主线程中执行
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = mGetAppId();
                    // 输入token标识"HCM"
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                    Log.d(TAG, "获得的token: " + token);
                    // An empty token skips the delegate and takes the else branch, which builds a
                    // message dialog instead.
                    if(!TextUtils.isEmpty(token)) {
                        Log.d(TAG, "初始化注册成功: " + token);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> {
                            delegate.registerSucess(token);
                        });
                    } else {
                        new AlertDialog.Builder(context).setMessage("华为推送暂不支持该机型，如有疑问请联系运维。").setNegativeButton("確定", (dialog, which) -> {
                            dialog.dismiss();
                        });
                    }
                } catch (ApiException e) {
                    // Reporting stays on this worker thread, which matters because sendErrMsg does
                    // blocking network I/O.
                    sendErrMsg("huawei get token failed: code = " + e.getStatusCode() + " , " + getStackTraceInfo(e));
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     * Renders the exception's full stack trace into a string for error reports; if rendering
     * throws, the fixed fallback text after the finally block is returned.
     */
    public String getStackTraceInfo(Exception e){
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            printWriter.flush();
            stringWriter.flush();
            return stringWriter.toString();
        }
        catch(Exception ex){
            // 转换失败时返回下方的默认文本
        }
        finally{
            // Both writers are closed whether rendering succeeded or not; the string already
            // produced is unaffected by closing.
            if(stringWriter != null){
                try {
                    stringWriter.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if(printWriter != null){
                printWriter.close();
            }
        }
        return "printStackTrace()转换错误";

    }

    // 推送使用的appId
    private String mGetAppId() {
        return "YOUR_HUAWEI_APP_ID";
    }

    /**
     * Posts errMsg with a fixed taskId as a JSON body and blocks until the reply arrives. Any
     * IOException or JSONException is only printed, so the caller never sees a failure.
     */
    private void sendErrMsg(String errMsg) {
        Log.e(TAG, errMsg);
        URL url = null;
        try {
            url = new URL("https://errlog.vendor.example/dim-app/app/business/appErrSave");
            // TrackInstrument wraps the connection so the request is traced; the cast relies on
            // the wrapper still being an HttpURLConnection.
            HttpURLConnection connection = (HttpURLConnection) TrackInstrument.trackHttpUrlConnection(url.openConnection());
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestMethod("POST");
            // Timeouts are in milliseconds, so each is 80 seconds.
            connection.setConnectTimeout(80000);
            connection.setReadTimeout(80000);

            connection.setDoOutput(true);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            JSONObject params = new JSONObject();
            params.put("errMsg", errMsg);
            params.put("taskId", "026");
            out.write(params.toString().getBytes("utf-8"));
            // The first getResponseCode sends the request and waits for the reply; the second call
            // reuses the code already read.
            System.out.println("code = " + connection.getResponseCode());
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                // Only the first line of the response body is read and logged.
                String line = reader.readLine();
                Log.e(TAG, "result >>>>>> : " + line);
                in.close();
            }
            out.close();
            connection.disconnect();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes any channel under the sound id, then registers only the high-importance default
     * channel.
     */
    private void mInitNotificationManager(Application application) {
        NotificationChannel soundChannel = mConfigDefaultChannel();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.deleteNotificationChannel(soundId);
        manager.createNotificationChannel(soundChannel);
    }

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
     * The vibration pattern alternates wait and buzz durations in milliseconds, starting with a
     * 100 ms wait; its nine entries total 2800 ms.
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
