/*
 * Static key-value store over one private SharedPreferences file named config, opened once when
 * the class loads. Every write uses commit, so each save blocks until the data is written.
 */
package com.callavex.lib_core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SharedPreferences sharedPreferences = null;
    private static final String CONFIG = "config";
    static {
        if (null == sharedPreferences) {
            sharedPreferences = AppUtil.getApp().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
    }

    public static void saveBoolean(String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, Boolean defalut) {
        return sharedPreferences.getBoolean(key, defalut);
    }

    public static void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key reads as "", the same as a stored empty string.
        return sharedPreferences.getString(key, "");
    }

    public static void saveInt(String key, int vaule) {
        sharedPreferences.edit().putInt(key, vaule).commit();
    }

    public static int getInt(String key, int defalut) {
        return sharedPreferences.getInt(key, defalut);
    }

    /**
     * 清除所有保存的数据
     */
    public static void clear() {
        sharedPreferences.edit().clear().commit();
    }

}
