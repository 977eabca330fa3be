/*
 * Wraps one app-wide private SharedPreferences file named "config" and exposes typed save and read
 * helpers over it. The file is opened once in the static initializer through AppUtil.getApp(), so
 * the application object must be available before any method here is first called. Every write
 * uses commit(), which blocks the calling thread until the change reaches storage.
 */
package com.callavex.dimapp.main.base.zbar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callavex.lib_core.util.AppUtil;

public class SharePreferenceUtils {
    private static final String CONFIG = "config";
    private static SharedPreferences sharedPreferences;

    static {
        // Runs once, when the class is first used, so every helper shares this single instance.
        sharedPreferences = AppUtil.getApp().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * The value is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public static void saveBoolean(String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, Boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * A missing key yields an empty string, never null.
     */
    public static String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public static void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Removes every key in the "config" file, not only the keys written through this class.
     */
    public static void clear() {
        sharedPreferences.edit().clear().commit();
    }
}
