/*
 * Lazily created singleton that binds the home message tab to its own cached engine and route.
 * sendRouterMessageToFlutter first makes sure that engine and its channels exist, then sends the
 * page parameters.
 */
package com.callavex.dimapp.flutter.channel;

import java.util.Map;

/**
 * 首页消息模块（MessageCenterFragment）的 flutter 引擎：自己的引擎（缓存 "callavex_engine_message"，初始路由 "message"），
 * 与 FlutterManager 同样的消息通道和方法通道
 */
public class FlutterHomeMessageManager extends FlutterPageEngine {

    public static final String ENGINE_ID = "callavex_engine_message";
    public static final String ROUTE = "message";

    private static volatile FlutterHomeMessageManager mSingleton;

    private FlutterHomeMessageManager() {
        super(ENGINE_ID, ROUTE);
    }

    public static FlutterHomeMessageManager getInstance() {
        if (mSingleton == null) {
            synchronized (FlutterHomeMessageManager.class) {
                if (mSingleton == null) {
                    mSingleton = new FlutterHomeMessageManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 发送页面基础参数（含路由）到flutter
     */
    public void sendRouterMessageToFlutter(Map<String, Object> params) {
        // Called for its side effect of creating the engine and channels when needed.
        // sendMessageToFlutter drops messages while no channel is set.
        getFlutterEngine();
        sendMessageToFlutter(params);
    }
}
