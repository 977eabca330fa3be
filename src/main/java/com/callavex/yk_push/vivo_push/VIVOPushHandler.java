/*
 * Routes VIVO devices to Aliyun push. Detection compares the device brand, and initialisation
 * hands the application context and the delegate to a fresh AliPushHandler.
 */
package com.callavex.yk_push.vivo_push;

import android.content.Context;

import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.yk_push.YKPushDelegate;
import com.callavex.yk_push.ali_push.AliPushHandler;

import io.flutter.Log;

/**
 * VIVO 手机的推送：走阿里云推送（VIVO 厂商通道由阿里云推送接入，点击由 ThirdPopupPushActivity 处理），
 * token 为阿里云推送的 deviceId
 */
public class VIVOPushHandler {

    private static final String TAG = "VIVOPushHandler";
    private static final String BRAND_VIVO = "VIVO";

    public VIVOPushHandler() {
    }

    public static boolean isVIVOPhone() {
        // An exact, case-sensitive comparison: only a brand string equal to "VIVO" matches.
        return BRAND_VIVO.equals(DeviceUtil.getDeviceBrand());
    }

    public void initVIVO(Context context, YKPushDelegate delegate) {
        Log.d(TAG, "VIVO开始注册");
        // Only the application context is passed on, whatever kind of context the caller supplied.
        new AliPushHandler().initAliPush(context.getApplicationContext(), delegate);
    }
}
