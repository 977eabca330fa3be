/*
 * Adds each plug-in to the engine's plug-in registry in a fixed order. Each sits in its own try
 * block, so one that fails to build or register is only logged and the rest are still added.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plug-ins with an engine; the engine calls registerWith when it is
 * made, by this name.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Nothing is returned or rethrown, so the caller cannot tell from here that a plug-in is
     * missing. The only trace is the error log.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            // A fresh instance is created on every call, so each engine gets its own plug-in
            // objects.
            flutterEngine.getPlugins().add(new com.example.android_apk_install.AndroidApkInstallPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin android_apk_install, com.example.android_apk_install.AndroidApkInstallPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.onekey_login.OnekeyLoginPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin onekey_login, com.example.onekey_login.OnekeyLoginPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.callavex.plugins.yk_location.YKLocationPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yk_location, com.callavex.plugins.yk_location.YKLocationPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.callavex.yk_ocr.yk_ocr.YkOcrPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yk_ocr, com.callavex.yk_ocr.yk_ocr.YkOcrPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.callavex.yk_push.YkPushPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yk_push, com.callavex.yk_push.YkPushPlugin", e);
        }
    }
}
