// Stand-in for the Flutter engine's io.flutter.plugin.common.PluginRegistry: the listener a plug-in
// adds to hear permission results of the activity it is attached to.
package io.flutter.plugin.common;

/**
 * The engine's interface also has Registrar and other listeners.
 */
public interface PluginRegistry {

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
