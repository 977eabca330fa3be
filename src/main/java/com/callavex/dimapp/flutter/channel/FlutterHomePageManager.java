/*
 * Lazily created singleton that binds the home page to its own cached engine and route.
 * sendRouterHomePageToFlutter ensures the engine and channels exist before sending the page
 * parameters.
 */
package com.callavex.dimapp.flutter.channel;

import java.util.Map;

/**
 * 首页（HomeFragment）的 flutter 引擎：自己的引擎（缓存 "callavex_engine_home"，初始路由 "indexPage"），
 * 与 FlutterManager 同样的消息通道和方法通道
 */
public class FlutterHomePageManager extends FlutterPageEngine {

    public static final String ENGINE_ID = "callavex_engine_home";
    public static final String ROUTE = "indexPage";

    private static volatile FlutterHomePageManager mSingleton;

    private FlutterHomePageManager() {
        super(ENGINE_ID, ROUTE);
    }

    public static FlutterHomePageManager getInstance() {
        if (mSingleton == null) {
            synchronized (FlutterHomePageManager.class) {
                if (mSingleton == null) {
                    mSingleton = new FlutterHomePageManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 发送页面基础参数（含路由）到flutter
     */
    public void sendRouterHomePageToFlutter(Map<String, Object> params) {
        // Without this call a first message would be dropped, because the message channel is only
        // created along with the engine.
        getFlutterEngine();
        sendMessageToFlutter(params);
    }
}
