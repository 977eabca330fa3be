// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.activity.ActivityControlSurface:
// what a Flutter activity or fragment tells the engine so that its ActivityAware plug-ins follow it.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

/**
 * The engine's interface also has onActivityResult and onNewIntent, which this stub lacks.
 */
public interface ActivityControlSurface {

    void attachToActivity(Activity activity);

    /** The form a host activity of its own calls; the lifecycle is not followed here. */
    default void attachToActivity(Activity activity, Lifecycle lifecycle) {
        attachToActivity(activity);
    }

    void detachFromActivityForConfigChanges();

    void detachFromActivity();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult);
}
