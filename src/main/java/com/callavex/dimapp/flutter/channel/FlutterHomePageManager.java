package com.callavex.dimapp.flutter.channel;

import com.callavex.lib_core.util.AppUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 首页（HomeFragment）的 flutter 引擎：自己的引擎（缓存 "callavex_engine_home"，初始路由 "indexPage"），
 * 与 FlutterManager 同样的消息通道和方法通道
 */
public class FlutterHomePageManager {

    public static final String ENGINE_ID = "callavex_engine_home";
    public static final String ROUTE = "indexPage";

    private static volatile FlutterHomePageManager mSingleton;

    private FlutterEngine flutterEngine;
    private BasicMessageChannel<Object> _messageChannel;
    private MethodChannel _methodChannel;

    private FlutterHomePageManager() {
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
     * 引擎，第一次取时创建并注册通道
     */
    public FlutterEngine getFlutterEngine() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        if (engine != null) {
            return engine;
        }
        flutterEngine = new FlutterEngine(AppUtil.getApp());
        flutterEngine.getNavigationChannel().setInitialRoute(ROUTE);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put(ENGINE_ID, flutterEngine);
        regiestFlutternChanner(flutterEngine);
        return flutterEngine;
    }

    private void regiestFlutternChanner(FlutterEngine engine) {
        _messageChannel = new BasicMessageChannel<>(engine.getDartExecutor(),
                FlutterManager.MessageChannel, JSONMessageCodec.INSTANCE);
        _messageChannel.setMessageHandler(new YKMessageChannelHandler());
        _methodChannel = new MethodChannel(engine.getDartExecutor(),
                FlutterManager.MethodsChannel, JSONMethodCodec.INSTANCE);
        _methodChannel.setMethodCallHandler(new YKMethodsChannelHandler());
    }

    /**
     * 发送消息到flutter；引擎还没创建时没有页面可收，不发送
     */
    public void sendMessageToFlutter(Map<String, Object> params) {
        if (_messageChannel != null) {
            _messageChannel.send(params);
        }
    }

    /**
     * 发送页面基础参数（含路由）到flutter
     */
    public void sendRouterHomePageToFlutter(Map<String, Object> params) {
        getFlutterEngine();
        sendMessageToFlutter(params);
    }

    /**
     * 退出时销毁引擎
     */
    public void recycle() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        FlutterEngineCache.getInstance().remove(ENGINE_ID);
        flutterEngine = null;
        _messageChannel = null;
        _methodChannel = null;
    }
}
