/*
 * Thin wrappers around android.util.Log that put every line under one tag. String.valueOf turns a
 * null message into the text "null" before it is logged.
 */
package com.evrozo.ocr.scanner;

import android.util.Log;

/**
 * 扫描库的日志输出，统一使用一个 tag
 */
public final class DebugLog {
    private static final String TAG = "EvrozoOcrScanner";

    private DebugLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, String.valueOf(msg), tr);
    }
}
