/*
 * Decides whether to start Mi push and registers the app with it. initMiPush works only in the
 * app's main process. There it picks the app id and key for the given environment and passes them
 * to MiPushClient.registerPush, then sets up the push channel through PushManager. isXiaoMiPhone
 * compares the device brand with BRAND_XIAOMI, for callers that choose a push provider.
 */
package com.callavex.dimapp.main.push.mipush;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.callavex.dimapp.application.EnvType;
import com.callavex.dimapp.main.push.PushManager;
import com.callavex.lib_core.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiPushManager {
    // 小米系统
    private static final String BRAND_XIAOMI = "XIAOMI";
    // 小米推送接入参数
    private static final String MI_PUSH_APP_ID = "MiPushAppId";
    private static final String MI_PUSH_APP_KEY = "MiPushAppKey";

    /**
     * 判断是否小米手机
     */
    public static boolean isXiaoMiPhone() {
        String deviceBrand = DeviceUtil.getDeviceBrand();
        // The match is exact and case-sensitive, so a brand reported as "Xiaomi" returns false.
        if (deviceBrand.equals(BRAND_XIAOMI)) {
            return true;
        }
        return false;
    }

    /**
     * 初始化小米推送
     */
    public static void initMiPush(Context applicationContext, EnvType envType) {
        // Registration and channel setup both sit behind the process check, so any secondary
        // process of the app skips them.
        if (_shouldInit(applicationContext)) {
            //获取推送Id列表
            Map<String, String> pushInfoList = _getCloudPushInfoList(envType);
            // 初始化push推送服务
            MiPushClient.registerPush(applicationContext, pushInfoList.get(MI_PUSH_APP_ID), pushInfoList.get(MI_PUSH_APP_KEY));
            // 注册到推送渠道
            PushManager.initPushChannel(applicationContext);
        }
    }

    private static boolean _shouldInit(Context applicationContext) {
        ActivityManager am = ((ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = applicationContext.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        // Both pid and name must match: the entry for this pid must carry the application's main
        // process name. A process named with a ":suffix" fails the name test, and the method
        // returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取云推送信息列表
     */
    private static Map<String, String> _getCloudPushInfoList(EnvType envType) {
        Map<String, String> pushInfo = new HashMap<>();

        // DEV, SIT and PRE fall through to the same test pair, and PRO gets the production pair.
        // An EnvType with no case leaves the map empty, so registerPush receives null for both the
        // id and the key.
        switch (envType) {
            case DEV:
            case SIT:
            case PRE:

                pushInfo.put(MI_PUSH_APP_ID, "YOUR_MIPUSH_APP_ID_TEST");
                pushInfo.put(MI_PUSH_APP_KEY, "YOUR_MIPUSH_APP_KEY_TEST");
                break;
            case PRO:
                pushInfo.put(MI_PUSH_APP_ID, "YOUR_MIPUSH_APP_ID_PROD");
                pushInfo.put(MI_PUSH_APP_KEY, "YOUR_MIPUSH_APP_KEY_PROD");
                break;
        }
        return pushInfo;
    }
}
