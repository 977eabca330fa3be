/*
 * Writes to the platform log and puts CaptureConstants.logPrefix before every message. The class
 * is static only, and the private constructor blocks instances.
 */
package com.tordenix.rum.android.sdk.logging;

import android.util.Log;

import com.tordenix.rum.android.sdk.core.CaptureConstants;

/**
 * SDK 日志，带 SDK 前缀
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, CaptureConstants.logPrefix + message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, CaptureConstants.logPrefix + message);
    }

    /**
     * The message is built with String.format, so a format that does not match args throws before
     * anything is logged.
     */
    public static void error(String tag, String format, Object... args) {
        Log.e(tag, CaptureConstants.logPrefix + String.format(format, args));
    }
}
