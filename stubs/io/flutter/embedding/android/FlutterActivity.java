// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivity: an activity that
// shows a Flutter UI full screen. As the engine's does, it takes a cached engine or makes its own
// on the intent's initial route, attaches the engine's ActivityAware plug-ins to itself, calls
// configureFlutterEngine (which registers the app's plug-ins on an engine of its own), forwards
// permission results to the plug-ins and destroys an engine of its own with itself.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity {
    static final String EXTRA_INITIAL_ROUTE = "route";
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    static final String DEFAULT_INITIAL_ROUTE = "/";

    private FlutterEngine flutterEngine;
    private boolean engineFromHost;
    private FlutterView flutterView;

    public static Intent createDefaultIntent(Context launchContext) {
        return withNewEngine().build(launchContext);
    }

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(FlutterActivity.class);
    }

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(FlutterActivity.class, cachedEngineId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFlutterEngine();
        flutterEngine.getActivityControlSurface().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        flutterView = new FlutterView(this);
        flutterView.attachToFlutterEngine(flutterEngine);
        setContentView(flutterView);
    }

    private void setupFlutterEngine() {
        String cachedEngineId = getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            engineFromHost = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedEngineId + "'");
            }
            return;
        }
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine != null) {
            engineFromHost = true;
            return;
        }
        flutterEngine = new FlutterEngine(this, null, false);
        engineFromHost = false;
        // This stub reads the route only from the intent extra, whereas the engine's
        // FlutterActivity also falls back to the io.flutter.InitialRoute manifest meta-data before
        // using "/".
        String initialRoute = getIntent().hasExtra(EXTRA_INITIAL_ROUTE) ? getIntent().getStringExtra(EXTRA_INITIAL_ROUTE) : DEFAULT_INITIAL_ROUTE;
        flutterEngine.getNavigationChannel().setInitialRoute(initialRoute);
        // This stub starts Dart as soon as the engine is made, whereas the engine's activity sets
        // the initial route and runs the entrypoint later, in onStart.
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
    }

    /** An engine the subclass gives; null (the default) has the activity use or make its own. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /** Configures the engine; by default registers the app's plug-ins on an engine of its own. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        if (engineFromHost) {
            return;
        }
        FlutterEngine.registerGeneratedPlugins(flutterEngine);
    }

    protected FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            // This stub always detaches fully, whereas the engine's activity calls
            // detachFromActivityForConfigChanges instead when the activity is changing
            // configuration.
            flutterEngine.getActivityControlSurface().detachFromActivity();
            if (flutterView != null) {
                flutterView.detachFromFlutterEngine();
            }
            boolean destroyEngine = getIntent().getBooleanExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, !engineFromHost);
            if (destroyEngine) {
                flutterEngine.destroy();
            }
            flutterEngine = null;
        }
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private String initialRoute = DEFAULT_INITIAL_ROUTE;

        protected NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_INITIAL_ROUTE, initialRoute)
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, true);
        }
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private final String cachedEngineId;
        private boolean destroyEngineWithActivity = false;

        protected CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.cachedEngineId = engineId;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId)
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity);
        }
    }
}
