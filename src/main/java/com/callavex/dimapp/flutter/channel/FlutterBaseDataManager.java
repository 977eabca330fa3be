/*
 * Singleton that builds the maps sent to Flutter, shaped as {method, content}. It also serves data
 * Flutter asks for: the saved login cookies as one header string, the common global request
 * fields, and values stored in shared preferences. A page-opening message starts from
 * getFluttenContentMap with the route, gets page params added, and is wrapped by
 * getFlutterPageBaseMap under PAGE_BASE_METHOD. The refresh methods send one message to both home
 * engines and, after a task change, also to FlutterManager's engine.
 */
package com.callavex.dimapp.flutter.channel;

import android.text.TextUtils;

import com.callavex.dimapp.main.base.model.BaseGlobalBean;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.main.repository.network.util.HttpClient;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * flutter 通信数据：发给 flutter 的消息体 {method, content}、页面基础参数，以及 flutter 读取的登录和本地存储数据
 */
public class FlutterBaseDataManager {

    /**
     * 页面基础参数消息的方法名，content 为 getFluttenContentMap 加上页面参数
     */
    public static final String PAGE_BASE_METHOD = "initParams";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile FlutterBaseDataManager mSingleton;

    private FlutterBaseDataManager() {
    }

    public static FlutterBaseDataManager getInstance() {
        if (mSingleton == null) {
            synchronized (FlutterBaseDataManager.class) {
                if (mSingleton == null) {
                    mSingleton = new FlutterBaseDataManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 发给 flutter 的消息：与 flutter 发来的消息同一形状 {method, content}；没有内容时 content 为空 map
     */
    public Map<String, Object> getFlutterMessageMap(String method, Map<String, Object> content) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", method);
        // An empty map replaces null, so the receiver always finds a map under content.
        map.put("content", content != null ? content : new HashMap<String, Object>());
        return map;
    }

    /**
     * 内容为字符串的消息 {method, content}
     */
    public Map<String, Object> getFlutterMessageStrMap(String method, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", method);
        map.put("content", StringUtil.getTextStr(content));
        return map;
    }

    /**
     * 页面基础参数消息：flutter 按其中的 route 打开页面
     */
    public Map<String, Object> getFlutterPageBaseMap(Map<String, Object> pageParams) {
        return getFlutterMessageMap(PAGE_BASE_METHOD, pageParams);
    }

    /**
     * 页面参数的基础内容（可继续 put），含路由名
     */
    public Map<String, Object> getFluttenContentMap(String route) {
        // Insertion-ordered, so route stays the first entry when callers put page params after it.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("route", StringUtil.getTextStr(route));
        return map;
    }

    /**
     * flutter 登录超时：静默登录
     */
    public void silencegLogin(NetworkManager.OnSilenceLoginSucessListener listener) {
        // Delegates to NetworkManager with BUSI_CLAIM_APP as the module and passes the listener
        // through.
        NetworkManager.getInstance().onFlutterLoginTimeout(ModuleConfig.ModuleType.BUSI_CLAIM_APP, listener);
    }

    /**
     * 登录保存的 cookie，按请求头的形式 "name=value; name2=value2"
     */
    public String getCookies() {
        // Stored as a JSON array of whole Set-Cookie lines under HttpClient.COOKIES_SP. With no
        // stored entry the header is empty.
        String cookiesStr = (String) SPManager.get(AppUtil.getApp(), HttpClient.COOKIES_SP, "");
        if (TextUtils.isEmpty(cookiesStr)) {
            return "";
        }
        Set<String> cookies;
        try {
            cookies = new Gson().fromJson(cookiesStr, new TypeToken<Set<String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return "";
        }
        StringBuilder header = new StringBuilder();
        // Gson returns null for the JSON text null, hence the check.
        if (cookies != null) {
            for (String cookie : cookies) {
                // Set-Cookie 整行只取 name=value
                String pair = cookie.split(";", 2)[0].trim();
                if (pair.isEmpty()) {
                    continue;
                }
                // The separator goes only between pairs. The lines "a=1; Path=/" and "b=2;
                // HttpOnly" give "a=1; b=2", and blank entries are skipped without leaving an
                // extra separator.
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(pair);
            }
        }
        return header.toString();
    }

    /**
     * flutter 发请求用的通用参数：cookie 和请求里的 global
     */
    public Map<String, Object> getCookieAndGlobal() {
        Map<String, Object> map = new HashMap<>();
        map.put("cookie", getCookies());
        // A new BaseGlobalBean is converted on every call rather than cached.
        map.put("global", StringUtil.entityToMap(new BaseGlobalBean()));
        return map;
    }

    /**
     * flutter 存的投保信息（saveApplyMessage）
     */
    public Object getApplyMessage() {
        // Returns the default when nothing was saved under the key. The type is Object because it
        // is whatever was stored.
        return SPManager.get(AppUtil.getApp(), "applyMessage", "");
    }

    /**
     * flutter 存的报价默认经销商（saveQuoteDefaultDelear）
     */
    public Object getQuoteDelearList() {
        return SPManager.get(AppUtil.getApp(), "saveQuoteDefaultDelear", "");
    }

    /**
     * flutter 存的报价默认保险公司（saveQuoteDefaultInsurer）
     */
    public Object getQuoteDeaultInsurer() {
        return SPManager.get(AppUtil.getApp(), "saveQuoteDefaultInsurer", "");
    }

    /**
     * 消息已读等变化后刷新 flutter 的消息列表（消息页和首页）
     */
    public void refreshFluterAllMessagePage() {
        // The same map instance goes to both engines. An engine whose message channel was never
        // set up drops it silently.
        Map<String, Object> message = getFlutterMessageMap("refreshMessage", null);
        FlutterHomeMessageManager.getInstance().sendMessageToFlutter(message);
        FlutterHomePageManager.getInstance().sendMessageToFlutter(message);
    }

    /**
     * 任务状态变化后刷新 flutter 的消息列表和当前 flutter 任务页
     */
    public void refreshFluterAllMessagePageOnChangeTask() {
        refreshFluterAllMessagePage();
        // The task page message is sent only when FlutterManager reports an engine.
        if (FlutterManager.getInstance().getFlutterEngine() != null) {
            FlutterManager.getInstance().sendMessageToFlutter(getFlutterMessageMap("refreshTaskPage", null));
        }
    }
}
