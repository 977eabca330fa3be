/*
 * Concrete Flutter activity that builds an engine during initFlutter and starts Dart at the
 * intent's route. It attaches the inherited FlutterView and the shared channels to that engine. On
 * destroy it drops the cache entry and destroys the engine, and the back key sends a nativeBack
 * message to Flutter instead of closing the activity.
 */
package com.callavex.dimapp.flutter.view;

import android.content.Context;
import android.os.Bundle;

import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Activity that starts its own engine on mRounte and caches it under "callavex_engine_custom" until
 * the activity is destroyed.
 */
public class FlutterCustomViewActivity extends FlutterBaseActivity {

    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFlutter() {
        initFlutterEngine(this);
        // getFlutterEngine prefers the cache entry that initFlutterEngine has just put, so the
        // view and the channels use the same engine.
        _flutterView.attachToFlutterEngine(getFlutterEngine());
        FlutterManager.getInstance().regiestFlutternChanner(getFlutterEngine());
    }

    public void initFlutterEngine(Context mContext) {
        flutterEngine = new FlutterEngine(mContext);
        // The route is set before the entrypoint runs, so Dart starts on mRounte.
        flutterEngine.getNavigationChannel().setInitialRoute(mRounte);
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
        // Putting under this key replaces any engine already cached under it.
        FlutterEngineCache.getInstance().put("callavex_engine_custom", flutterEngine);
    }

    private FlutterEngine getFlutterEngine() {
        FlutterEngine engine = FlutterEngineCache.getInstance()
                .get("callavex_engine_custom");
        return engine != null ? engine : flutterEngine;
    }

    /**
     * Sends the inherited page params, wrapped as a page base map, through the shared manager.
     */
    public void sendMessageInitParamsToFlutter() {
        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterPageBaseMap(getPageParams()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache entry is removed before the engine is destroyed, so no lookup returns a
        // destroyed engine.
        FlutterEngineCache.getInstance().remove("callavex_engine_custom");
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open and Flutter decides what
        // back does.
        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("nativeBack", null));
    }
}
