/*
 * Every call opens the named file through the application context, so any context reaches the same
 * file. putString applies asynchronously: a following read sees the value at once, though the disk
 * write finishes later.
 */
package com.lansalix.video.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video module's own preferences file, apart from the host app's "config" file, since both
 * keep keys such as userId and userToken. A missing string reads as "".
 */
public class SpUtils {
    public static final String FILE = "lansalix_video";

    public static SharedPreferences getInstance(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getInstance(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getInstance(context).edit().putString(key, value).apply();
    }
}
