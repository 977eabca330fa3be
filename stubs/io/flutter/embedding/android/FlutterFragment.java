// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterFragment: a fragment that
// shows a Flutter UI. Like FlutterActivity it takes a cached engine or makes its own on the
// initial route, attaches the engine's ActivityAware plug-ins to its activity, calls
// configureFlutterEngine (registering the app's plug-ins on an engine of its own) and destroys an
// engine of its own when detached.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterFragment extends Fragment {
    static final String ARG_INITIAL_ROUTE = "initial_route";
    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";

    private FlutterEngine flutterEngine;
    private boolean engineFromHost;
    private FlutterView flutterView;

    public static FlutterFragment createDefault() {
        return new NewEngineFragmentBuilder().build();
    }

    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String cachedEngineId = args.getString(ARG_CACHED_ENGINE_ID);
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            engineFromHost = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedEngineId + "'");
            }
        } else {
            // This stub skips a step: the engine's fragment first asks an activity that is a
            // FlutterEngineProvider for an engine, and makes its own only if none is given.
            flutterEngine = new FlutterEngine(context, null, false);
            engineFromHost = false;
            flutterEngine.getNavigationChannel().setInitialRoute(args.getString(ARG_INITIAL_ROUTE, "/"));
            // Dart starts here, at attach, whereas the engine's fragment runs the entrypoint
            // later, in onStart.
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        if (getActivity() != null) {
            flutterEngine.getActivityControlSurface().attachToActivity(getActivity());
        }
        configureFlutterEngine(flutterEngine);
    }

    /** Configures the engine; by default registers the app's plug-ins on an engine of its own. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The engine's fragment registers no generated plug-ins itself; unlike this stub, it hands
        // the engine to its activity when that activity is a FlutterEngineConfigurator.
        if (!engineFromHost) {
            FlutterEngine.registerGeneratedPlugins(flutterEngine);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(requireContext());
        flutterView.attachToFlutterEngine(flutterEngine);
        return flutterView;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().detachFromActivity();
            if (flutterView != null) {
                flutterView.detachFromFlutterEngine();
            }
            if (!engineFromHost) {
                flutterEngine.destroy();
            }
            flutterEngine = null;
        }
    }

    public static class NewEngineFragmentBuilder {
        private String initialRoute = "/";

        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public FlutterFragment build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_INITIAL_ROUTE, initialRoute);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static class CachedEngineFragmentBuilder {
        private final String engineId;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public FlutterFragment build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
