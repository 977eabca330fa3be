/*
 * Eagerly created singleton for Xiaomi push setup. It returns the app id and key pair for a given
 * environment, checks whether the device brand is Xiaomi, and binds a user account as the push
 * alias through MiPushClient. Development, test and pre-release environments all share one set of
 * test credentials, while production has its own set.
 */
package com.callavex.dimapp.main.push.aliPush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.callavex.dimapp.application.EnvType;
import com.callavex.lib_core.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 推送环境帮助类
 */
public class CloudPushHelper {

    /**
     * Compared with equals, so the brand must match this exact uppercase text.
     */
    private static final String BRAND_XIAOMI = "XIAOMI";

    public static final String MI_PUSH_APP_ID = "MiPushAppId";
    public static final String MI_PUSH_APP_KEY = "MiPushAppKey";

    private static final CloudPushHelper INSTANCE = new CloudPushHelper();

    public static CloudPushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 获取推送信息列表
     * MI_PUSH_APP_ID
     * MI_PUSH_APP_KEY
     *
     * @return 推送信息列表
     */
    public Map<String, String> getCloudPushInfoList(EnvType environment) {
        Map<String, String> cloudPushInfoMap = new HashMap<>();
        // A switch on a null enum throws a NullPointerException.
        switch (environment){
            // DEV and SIT have no break, so they fall through and receive the same test
            // credentials as PRE.
            case DEV:
            case SIT:
                //开发环境
            case PRE:
                //预发环境
                cloudPushInfoMap.put(MI_PUSH_APP_ID,"YOUR_MI_PUSH_APP_ID_TEST");
                cloudPushInfoMap.put(MI_PUSH_APP_KEY,"YOUR_MI_PUSH_APP_KEY_TEST");
                break;
            case PRO:
                //生产环境
                cloudPushInfoMap.put(MI_PUSH_APP_ID,"YOUR_MI_PUSH_APP_ID_PROD");
                cloudPushInfoMap.put(MI_PUSH_APP_KEY,"YOUR_MI_PUSH_APP_KEY_PROD");
                break;
            // Any other environment returns an empty map with neither key present.
            default:
                break;
        }
        return cloudPushInfoMap;
    }

    /**
     * 小米手机是否
     */
    public boolean isXiaoMiPhone() {
        boolean result = false;
        String deviecBrand = DeviceUtil.getDeviceBrand();
        if (deviecBrand.equals(BRAND_XIAOMI)) {
            result = true;
        }
        return result;
    }

    public void registerXiaoMiPush(Context context,EnvType env){
    }

    /**
     * 设置小米推送 账号
     *
     * @param account
     */
    public void setXiaoMiPushAlias(Context context, String account) {
        // Binds the account as this device's alias in Xiaomi push, so messages can be addressed by
        // account.
        MiPushClient.setAlias(context, account, null);
    }
}
