/*
 * Base for Flutter pages that each run in a dedicated engine. On first request the engine is
 * created, started on the page's route with the default Dart entrypoint, and stored in
 * FlutterEngineCache under the engine id. It is then given the message and method channels shared
 * with FlutterManager. Messages go out only once those channels exist. recycle destroys the engine
 * and clears the cache entry and both channels.
 */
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
 * A Flutter page with its own engine (cached under its id, started on its route) and the same message
 * and method channels as FlutterManager; the home page and the home message tab each hold one.
 */
public abstract class FlutterPageEngine {

    private final String engineId;
    private final String route;

    private FlutterEngine flutterEngine;
    private BasicMessageChannel<Object> _messageChannel;
    private MethodChannel _methodChannel;

    FlutterPageEngine(String engineId, String route) {
        this.engineId = engineId;
        this.route = route;
    }

    /**
     * 引擎，第一次取时创建并注册通道
     */
    public FlutterEngine getFlutterEngine() {
        // The global cache is checked first, so an engine already stored under this id is reused
        // rather than started again. Subclasses must therefore use distinct ids.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        if (engine != null) {
            return engine;
        }
        flutterEngine = new FlutterEngine(AppUtil.getApp());
        // The initial route has to be set before the entrypoint runs, or the Dart side starts on
        // its default route.
        flutterEngine.getNavigationChannel().setInitialRoute(route);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put(engineId, flutterEngine);
        // Channels are registered only on this creation path, and they use the channel names
        // defined in FlutterManager.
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
     * 退出时销毁引擎
     */
    public void recycle() {
        // The cache entry is removed whether or not an engine was held here. The next
        // getFlutterEngine call then builds a fresh engine and channels.
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        FlutterEngineCache.getInstance().remove(engineId);
        flutterEngine = null;
        _messageChannel = null;
        _methodChannel = null;
    }
}
