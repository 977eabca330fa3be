// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterView: the view a Flutter
// UI is drawn in. Nothing is drawn here (there is no renderer); the view keeps the engine it is
// attached to.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine flutterEngine;

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /** Shows the engine's UI in this view; a view shows one engine at a time. */
    public void attachToFlutterEngine(FlutterEngine engine) {
        if (engine == flutterEngine) {
            return;
        }
        if (flutterEngine != null) {
            detachFromFlutterEngine();
        }
        if (engine == null) {
            throw new NullPointerException("Attempted to attach a null FlutterEngine to this FlutterView.");
        }
        flutterEngine = engine;
    }

    public void detachFromFlutterEngine() {
        flutterEngine = null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }

    public boolean isAttachedToFlutterEngine() {
        return flutterEngine != null;
    }
}
