/*
 * Gathers app and device identifiers into one bean when it is constructed: the version code, a
 * device id, fixed platform and app code strings, and the brand, model and OS version from
 * DeviceUtil. The device id comes from fetchDeviceID, which prefers the Huawei push token on
 * Huawei phones. BaseParam builds one of these beans for every parameter object.
 */
package com.callavex.dimapp.main.base.model;

import com.callavex.dimapp.main.push.hwpush.HWPushManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.util.StringUtil;

public class BaseGlobalBean {

    public String version;
    public String deviceId;
    public String deviceSystem;
    public String systemCode;
    public String deviceModel;
    private String manufactorySystem;
    public String deviceBrand;
    public String appCode;

    public BaseGlobalBean(){
        // The numeric version code is stored as a string.
        version = String.valueOf(AppUtil.getVersionCode(AppUtil.getApp()));
        // The id is read once, here. A push token that arrives after construction only shows up in
        // beans built later.
        deviceId = fetchDeviceID();
        deviceSystem = "android";
        deviceBrand = DeviceUtil.getDeviceBrand();
        deviceModel = DeviceUtil.getSystemModel();
        systemCode = DeviceUtil.getSystemVersion();
        manufactorySystem = DeviceUtil.manufactorySystem;
        appCode = "APP04";
    }

    /**
     * 获取deviceId
     */
    public String fetchDeviceID(){
        String deviceId = "";
        if(HWPushManager.isHuaweiPhone()){ //华为手机优先使用华为推送token
            // An empty token, for example one not received yet, falls back to the generic device
            // id, so a value is returned either way.
            if(StringUtil.isEmpty(HWPushManager.hwToken)){
                deviceId = DeviceUtil.getInstance().getDeviceId();
            }else {
                deviceId = HWPushManager.hwToken;
            }
        }else {
            deviceId = DeviceUtil.getInstance().getDeviceId();
        }
        return deviceId;
    }



    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSystem() {
        return deviceSystem;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }
}
