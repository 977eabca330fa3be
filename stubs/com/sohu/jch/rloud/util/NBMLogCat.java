// Stand-in for the Sohu room SDK's logger (com.sohu.jch.rloud.util.NBMLogCat): writes to logcat.
package com.sohu.jch.rloud.util;

import android.util.Log;

public class NBMLogCat {
    private static final String TAG = "NBMLogCat";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
