/*
 * Sends user profiles, page views and events to the Sensors Data analytics SDK through its shared
 * instance. Most entry points build a JSONObject of properties, swap empty strings for the
 * placeholder "没值-Android", then call track, login or profileSet. A JSONException only prints its
 * stack trace, so tracking still goes ahead with whatever properties were already added.
 */
package com.callavex.lib_core.statistics;

import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.callavex.lib_core.util.StringUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计相关管理类
 */

public class StatisticsManager {

    public static void bindUser(StatisticsUserInfo userInfo){
        JSONObject profile = new JSONObject();
        String distinctId="";
        // ObjectUtils.isEmpty is true for null, so a missing user logs in under the SDK's current
        // distinct id with every profile field set to notlogin.
        if (ObjectUtils.isEmpty(userInfo)){
            distinctId = SensorsDataAPI.sharedInstance().getDistinctId();
            try {
                profile.put("UserName","notlogin");
                profile.put("DealerCode","notlogin");
                profile.put("DealerName","notlogin");
                profile.put("Province","notlogin");
                profile.put("manufacturer","notlogin");
                profile.put("BrandCode","notlogin");
                profile.put("Mobile","notlogin");
                profile.put("UserCode","notlogin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // The raw userCode becomes the login id with no placeholder, while the UserCode
            // profile property does get one, so an empty userCode is passed to login as it is.
            distinctId = userInfo.userCode;
            try {
                profile.put("Mobile",getStatisticsName(userInfo.mobile));
                profile.put("UserName",getStatisticsName(userInfo.userName));
                profile.put("DealerCode",getStatisticsName(userInfo.dealerCode));
                profile.put("DealerName",getStatisticsName(userInfo.dealerName));
                profile.put("Province",getStatisticsName(userInfo.province));
                profile.put("manufacturer",getStatisticsName(userInfo.manufacturer));
                profile.put("BrandCode",getStatisticsName(userInfo.brandCode));
                profile.put("UserCode",getStatisticsName(userInfo.userCode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Added after either branch, so every profile carries the device type and app source.
            profile.put("DeviceType","Android");
            profile.put("AppSource","APP04");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // login runs before profileSet so that the profile is written for the id just logged in.
        SensorsDataAPI.sharedInstance().login(distinctId);
        SensorsDataAPI.sharedInstance().profileSet(profile);

    }

    private static String getStatisticsName(String value){
        // Any value StringUtil.isEmpty reports as empty becomes the placeholder; for example,
        // getStatisticsName("") returns "没值-Android", and other values pass through unchanged.
        return StringUtil.isEmpty(value)?"没值-Android":value;
    }

    public static void startUp(){
        // Tracks the fixed APPStartUp event with no properties.
        SensorsDataAPI.sharedInstance().track("APPStartUp");
    }

    public static void pageStatistic(String pageName){
        JSONObject properties = new JSONObject();
        try {
            // The page name goes into the Page property of the shared PageBurialPoint event, so
            // pages are told apart by property, not by event name.
            properties.put("Page",getStatisticsName(pageName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("hf", "页面埋点："+pageName);

        SensorsDataAPI.sharedInstance().track("PageBurialPoint",properties);
    }

    public static void eventBuriedPointStatistic(String reportCode){
        JSONObject properties = new JSONObject();
        try {
            // Uses the same PageBurialPoint event as pageStatistic, but under a reportNo property
            // instead of Page.
            properties.put("reportNo",getStatisticsName(reportCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("hf", "事件埋点："+reportCode);

        SensorsDataAPI.sharedInstance().track("PageBurialPoint",properties);
    }

    public static void pageStatistic(String pageName,String sprintVersion){
        // With no sprint version it falls back to the one-argument form, which sends only the Page
        // property.
        if (StringUtil.isEmpty(sprintVersion)){
            pageStatistic(pageName);
            Log.e("hf", "页面埋点："+pageName);
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("Page",getStatisticsName(pageName));
            properties.put("sprint_version",getStatisticsName(sprintVersion));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("hf", "页面埋点："+pageName+"sprintVersion:"+sprintVersion);
        SensorsDataAPI.sharedInstance().track("PageBurialPoint",properties);
    }

    public static void eventStatistic(String eventName, Map<String,String> parms){
        // A null or empty map goes to the one-argument eventStatistic with the event name run
        // through the placeholder, so an empty name still tracks as "没值-Android".
        if (parms == null||parms.size()<=0){
            eventStatistic(getStatisticsName(eventName));
            return;
        }
        JSONObject properties = new JSONObject();
        Set<String> keys = parms.keySet();
        for (String key:keys){
            String value = parms.get(key);
            // Each empty value in the map is sent as the placeholder; keys go in unchanged.
            if (StringUtil.isEmpty(value)){
                value = "没值-Android";
            }
            try {
                properties.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("hf", "事件埋点带参数："+getStatisticsName(eventName));
        SensorsDataAPI.sharedInstance().track(getStatisticsName(eventName),properties);
    }

    public static void eventStatisticMessageSprintVierson(String eventName,String sprintVierson,String sourceType){
        JSONObject properties=new JSONObject();
        try {
            // Both properties are always sent, each falling back to the placeholder when empty;
            // eventName itself is passed on unchecked.
            if (StringUtil.isEmpty(sprintVierson)){
                sprintVierson = "没值-Android";
            }
            if (StringUtil.isEmpty(sourceType)){
                sourceType = "没值-Android";
            }
            properties.put("sprint_version",sprintVierson);
            properties.put("source_type",sourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(eventName,properties);
    }

    public static void eventStatisticSprintVierson(String eventName,String sprintVierson){
        JSONObject properties=new JSONObject();
        try {
            if (StringUtil.isEmpty(sprintVierson)){
                sprintVierson = "没值-Android";
            }
            properties.put("sprint_version",sprintVierson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(eventName,properties);
    }

    public static void eventStatistic(String eventName,String parmName,String parmValue){
        // With no parameter name the call reduces to a plain event; unlike the map form, this one
        // never replaces eventName with the placeholder.
        if (ObjectUtils.isEmpty(parmName)){
            eventStatistic(eventName);
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            if (StringUtil.isEmpty(parmValue)){
                parmValue = "没值-Android";
            }
            properties.put(parmName,parmValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(eventName,properties);
    }

    public static void eventStatistic(String eventName){
        Log.e("hf", "事件埋点："+eventName);
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    public static void eventStartDateStatistic(String eventName){
        // Starts the SDK timer for eventName; eventEndDateStatistic ends it when called with the
        // same name.
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    public static void eventEndDateStatistic(String eventName){
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName);
    }

    public static void eventNetWorkTimeOutStatistic(String errCode,String url){
        // Only the exact string "-10000" triggers tracking; any other code, or null, is ignored
        // without error. The url is recorded as the Type property of the URLErrorTimedOut event.
        if ("-10000".equals(errCode)){
            JSONObject properties = new JSONObject();
            try {
                properties.put("Type",getStatisticsName(url));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track(StatisticsKeyManager.NETWORK_TIMEOUNT,properties);
        }
    }

    public static long getStartAppTime() {
        // Returns the current time in milliseconds on each call; it stores nothing and doesn't
        // touch StatisticsKeyManager.APPSTARTTIME.
        return System.currentTimeMillis();
    }
}
