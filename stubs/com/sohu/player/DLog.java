// Stand-in for the Sohu player SDK's logger (com.sohu.player.DLog): writes to logcat.
package com.sohu.player;

import android.util.Log;

public class DLog {
    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
