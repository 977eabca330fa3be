/*
 * Routes OPPO devices to Aliyun push. Detection compares the device brand, and initialisation
 * hands the application context and the delegate to a fresh AliPushHandler.
 */
package com.callavex.yk_push.oppo_push;

import android.content.Context;

import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.yk_push.YKPushDelegate;
import com.callavex.yk_push.ali_push.AliPushHandler;

import io.flutter.Log;

/**
 * OPPO 手机的推送：走阿里云推送（OPPO 厂商通道由阿里云推送接入，点击由 ThirdPopupPushActivity 处理），
 * token 为阿里云推送的 deviceId
 */
public class OPPOPushHandler {

    private static final String TAG = "OPPOPushHandler";
    private static final String BRAND_OPPO = "OPPO";

    public OPPOPushHandler() {
    }

    public static boolean isOPPOPhone() {
        // An exact, case-sensitive comparison: only a brand string equal to "OPPO" matches.
        return BRAND_OPPO.equals(DeviceUtil.getDeviceBrand());
    }

    public void initOPPO(Context context, YKPushDelegate delegate) {
        Log.d(TAG, "OPPO开始注册");
        // Only the application context is passed on, whatever kind of context the caller supplied.
        new AliPushHandler().initAliPush(context.getApplicationContext(), delegate);
    }
}
