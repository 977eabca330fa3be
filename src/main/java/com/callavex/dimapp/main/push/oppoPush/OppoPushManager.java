/*
 * Reports whether the device brand matches BRAND_OPPO, and offers an entry point for OPPO push
 * setup that takes an application context and an environment.
 */
package com.callavex.dimapp.main.push.oppoPush;

import android.content.Context;

import com.callavex.dimapp.application.EnvType;
import com.callavex.lib_core.util.DeviceUtil;

public class OppoPushManager {
    // 小米系统
    private static final String BRAND_OPPO = "XIAOMI";
    // OPPO推送接入参数
    private static final String OPPO_PUSH_APP_ID = "OPPOPushAppId";
    private static final String OPPO_PUSH_APP_KEY = "OPPOPushAppKey";

    /**
     * 判断是否小米手机
     */
    public static boolean isOPPOPhone() {
        String deviceBrand = DeviceUtil.getDeviceBrand();
        // The comparison is exact and case-sensitive against the constant as written.
        if (deviceBrand.equals(BRAND_OPPO)) {
            return true;
        }
        return false;
    }

    /**
     * 初始化OPPO推送
     */
    public static void initOPPOPush(Context applicationContext, EnvType envType) {

    }
}
