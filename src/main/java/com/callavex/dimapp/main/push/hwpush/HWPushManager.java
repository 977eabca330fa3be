/*
 * Huawei push support: a device brand check, channel setup, and token handling. Channel setup
 * calls PushManager.initPushChannel. A refreshed token is stored in a static field and set as the
 * global device id on NetworkManager. Registration with the server is then sent through a
 * modifyDevice post, but only when a user code is present.
 */
package com.callavex.dimapp.main.push.hwpush;

import android.content.Context;
import android.util.Log;

import com.callavex.dimapp.application.EnvType;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.push.PushManager;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 华为推送
 */
public class HWPushManager {
    private static final String TAG = HWPushManager.class.getSimpleName();
    //huawei Brand
    private static final String BRAND_HUAWEI = "HUAWEI";

    /**
     * Stays null until refreshToken runs; it is overwritten by each new token.
     */
    public static String hwToken;// 用户的设备token

    public static boolean isHuaweiPhone(){
        String deviecBrand = DeviceUtil.getDeviceBrand();
        Log.d(TAG,deviecBrand);
        // Exact, case-sensitive match against the brand string.
        if (deviecBrand.equals(BRAND_HUAWEI)) {
            return true;
        }
        return false;
    }

    /**
     * 初始化华为推送渠道
     * @param context
     * @param envType
     */
    public static void initHuaWeiPush(Context context, EnvType envType) {
        Log.d(TAG,"");

        //华为推送渠道
        PushManager.initPushChannel(context);
    }

    /**
     * 刷新华为token
     * @param token
     */
    public static void refreshToken(String token){
        Log.d(TAG,"华为token: " + token);
        hwToken = token;
        // Set before the server call, so the request below can already carry the new device id.
        NetworkManager.getInstance().setBaseGlobalDeviceId(hwToken);
        // app token
        sendRegTokenToServer(token);
    }

    /**
     * 上报设备信息
     * @param token
     */
    public static void sendRegTokenToServer(String token){
        String userCode = UserManager.getInstance().getUserCode();
        // With no logged-in user code, nothing is posted for this token.
        if(StringUtil.isEmpty(userCode)){
            return;
        }
        // The body carries the user code and the access token.
        Map<String,Object> requestParam = new HashMap<>();
        requestParam.put("userCode",userCode);
        requestParam.put("accessToken",UserManager.getInstance().getUserAsscessToken());

        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/entry/modifyDevice", requestParam, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {

            }
        });
    }


    private static String _getAppId(EnvType environmentType) {
        return "YOUR_HUAWEI_APP_ID";
    }
}
