/*
 * Routes Flutter method-channel calls by method name to native work. That work stores and reads
 * search histories and quote defaults in shared preferences, runs a silent login, shows or hides
 * the province keyboard, and returns user data. It also records statistics and broadcasts
 * page-refresh events. Most cases answer through result at once. toAccountLogin answers later from
 * its login callback. getProvinceKeyboard sends no reply and instead pushes each key back as a
 * separate message. getStatisticsParams and updateStatisticsSortId share the static counter
 * StatisticsKeyManager.STATICSORT, so the sort value Flutter reads depends on how many updates
 * came before.
 */
package com.callavex.dimapp.flutter.channel;

import android.text.TextUtils;

import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.flutter.model.MethodResponseBean;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.statistics.StatisticsKeyManager;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.KeyboardUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class YKMethodsChannelHandler implements MethodChannel.MethodCallHandler {


    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Method names must match the Flutter side exactly; any name without a case falls through
        // to default and gets notImplemented.
        switch (methodCall.method) {
            // Arguments are stored as they arrive. The matching get case reads the same key with
            // an empty-string default, so Flutter gets "" before anything has been saved.
            case "saveGlobalSearchHistory":
                //flutter搜索存储
                SPManager.synPut(AppUtil.getApp(), "global_search_info_sp", methodCall.arguments);

                result.success("sucess");
                break;

            case "getGlobalSearchHistory":
                result.success(SPManager.get(AppUtil.getApp(), "global_search_info_sp", ""));
                break;

            // Pairs with getOrderModelHistory through the shared key "order_model_info_sp"; saving
            // replaces the whole stored value rather than appending to it.
            case "saveOrderModelHistory"://保存订单模式搜索记录

                SPManager.synPut(AppUtil.getApp(), "order_model_info_sp", methodCall.arguments);
                result.success("sucess");

                break;

            case "getOrderModelHistory"://获取订单模式搜索记录

                result.success(SPManager.get(AppUtil.getApp(), "order_model_info_sp", ""));
                break;
            // Pairs with getSearchCarModelHistory through the key "car_model_info_sp", with the
            // same overwrite-and-read pattern as the other history cases.
            case "saveSearchCarModelHistory":
                SPManager.synPut(AppUtil.getApp(), "car_model_info_sp", methodCall.arguments);

                result.success("sucess");
                break;
            case "getSearchCarModelHistory":
                result.success(SPManager.get(AppUtil.getApp(), "car_model_info_sp", ""));

                break;
            case "toAccountLogin"://登录
                // result is captured by the listener and answered only when the login finishes, on
                // both the success path and the failure path.
                FlutterBaseDataManager.getInstance().silencegLogin(new NetworkManager.OnSilenceLoginSucessListener() {
                    @Override
                    public void LogingSucess(String code, String msg) {
                        Map<String, Object> map = new HashMap<>();
                        // Cookies are read inside the success callback, so the map Flutter gets
                        // carries the session just created.
                        map.put("cookie", FlutterBaseDataManager.getInstance().getCookies());
                        result.success(map);
                    }

                    @Override
                    public void onLoginFail(String code, String msg) {
                        // The code "-10000" only shows the message as a toast and leaves the user
                        // logged in. Any other code, including an empty or null one, logs the user
                        // out. Both branches send the same "sucess" reply.
                        if (!StringUtil.isEmpty(code) && code.equalsIgnoreCase("-10000")) {
                            ToastUtil.show(AppUtil.getTopActivity(), msg);
                        } else {
                            MineRepositoryManager.getInstance().onOutLogin();
                        }
                        result.success("sucess");
                    }
                });
                break;

            case "exit"://退出

                // Finishes whatever activity is currently on top, not necessarily the Flutter page
                // that made the call.
                AppUtil.getTopActivity().finish();
                result.success("sucess");
                break;
            case "getProvinceKeyboard":
                // No result is sent for this call. Each key press reaches Flutter as its own
                // "getProvince" message carrying the key under "province".
                FlutterManager.getInstance().getmCurrentActivity().showKeyBoard(new KeyboardUtil.onKeyTextLisnter() {
                    @Override
                    public void onKey(String key) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("province", key);
                        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("getProvince", map));
                    }
                });

                break;
            case "getFunctions":
                result.success(UserManager.getInstance().userFunctions());
                break;
            case "getUserCodeAndMobile":

                // All cases share one switch block scope, so locals declared here are visible to
                // later cases; that is why the later ones use distinct names such as pronviceMap
                // and parammap.
                Map<String, Object> map = new HashMap<>();
                map.put("userCode", UserManager.getInstance().getUserCode());
                map.put("mobile", UserManager.getInstance().mobile());
                result.success(map);
                break;
            case "getProvince":
                // The stored dealer province code is turned into a display name. An empty code
                // yields an empty map rather than null, so Flutter always receives a map.
                String pronviceCode = UserManager.getInstance().getDelerPronviceCode();
                if (!TextUtils.isEmpty(pronviceCode)) {
                    Map<String, Object> pronviceMap = new HashMap<>();
                    pronviceMap.put("province", FilterDataManager.getInstance().getProvinceName(pronviceCode));
                    result.success(pronviceMap);
                } else {
                    result.success(new HashMap<String, Object>());
                }
                break;
            case "turnOffKeyboard":
                FlutterManager.getInstance().getmCurrentActivity().hideKeyBoard();

                result.success("sucess");
                break;
            case "getGeneralParam":

                result.success(FlutterBaseDataManager.getInstance().getCookieAndGlobal());
                break;

            case "saveApplyMessage":
                // The argument is cast to String, so a non-string argument throws
                // ClassCastException before any reply is sent.
                SPManager.synPut(AppUtil.getTopActivity(), "applyMessage", (String) methodCall.arguments);
                result.success("sucess");
                break;
            case "getApplyMessage":
                result.success(FlutterBaseDataManager.getInstance().getApplyMessage());
                break;
            case "pageStatistics":
                // A null argument skips the statistic, but the call is still answered with
                // success.
                JSONObject statisticsMap = (JSONObject) methodCall.arguments;
                if (statisticsMap != null) {
                    StatisticsManager.pageStatistic(statisticsMap.optString("pageName"), statisticsMap.optString("sprint_version"));
                }
                result.success("sucess");
                break;
            case "eventStatistics":
                JSONObject eventStatisticsMap = (JSONObject) methodCall.arguments;
                if (eventStatisticsMap != null) {
                    // The JSON object is turned into text and parsed into MethodResponseBean to
                    // get the event name and content. A null bean skips recording but still
                    // replies.
                    String content = eventStatisticsMap.toString();
                    if (!StringUtil.isEmpty(content)) {

                        MethodResponseBean bean = JsonUtil.stringToObject(content, MethodResponseBean.class);
                        if (bean != null) {
                            StatisticsManager.eventStatistic(StringUtil.getTextStr(bean.getEventName()), bean.getContent());
                        }
                    }
                }
                result.success("sucess");
                break;
            case "refreshPage":
                // Posts two plain string events on the default EventBus; any subscribers listening
                // for those strings refresh their lists.
                EventBus.getDefault().post("updateOrderList");
                EventBus.getDefault().post("updateClaimTask");
                result.success("sucess");
                break;
            case "saveQuoteDefaultDelear":
                // The default dealer is saved under a key equal to the method name; like
                // saveApplyMessage, it throws on a non-string argument.
                SPManager.synPut(AppUtil.getTopActivity(), "saveQuoteDefaultDelear", (String) methodCall.arguments);
                result.success("sucess");
                break;
            case "getQuoteDlearList":
                result.success(FlutterBaseDataManager.getInstance().getQuoteDelearList());
                break;
            case "saveQuoteDefaultInsurer":
                // The default insurer is stored under the key "saveQuoteDefaultInsurer", using the
                // same String cast as the dealer case.
                SPManager.synPut(AppUtil.getTopActivity(), "saveQuoteDefaultInsurer", (String) methodCall.arguments);
                result.success("sucess");
                break;
            case "getQuoteDefaultInsurer":
                result.success(FlutterBaseDataManager.getInstance().getQuoteDeaultInsurer());
                break;
            case "getStatisticsParams":
                Map<String, Object> parammap = new HashMap<>();
                // sort comes from the shared counter. For example, if STATICSORT is 3 this returns
                // sort 3; after one updateStatisticsSortId call it returns 4.
                parammap.put("sort", StatisticsKeyManager.STATICSORT);
                parammap.put("linkId", DeviceUtil.getAndroidID());
                parammap.put("loginTime", StatisticsKeyManager.APPSTARTTIME);
                result.success(parammap);
                break;
            case "updateStatisticsSortId":
                // A plain static increment with no locking; every call adds exactly one to the
                // sort that getStatisticsParams reports.
                StatisticsKeyManager.STATICSORT ++;
                result.success("sucess");
                break;

            default:
                result.notImplemented();
                break;
        }
    }
}
