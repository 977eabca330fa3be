package com.tordenix.rum.android.sdk.timing;

import android.os.SystemClock;

/**
 * Both offsets are stored in nanoseconds; a zero epochOffset means no base time has been set.
 */
public class Clock {
    public static long epochOffset = 0;
    public static long elapsedOffset = 0;

    /**
     * Anchors wall time to elapsedRealtime, so later timestamps follow the monotonic clock and
     * ignore changes to the device clock. Example: passing 1000 ms gives epochOffset
     * 1,000,000,000, because the value is scaled by a million to nanoseconds.
     */
    public static void setBaseTime(long millis) {
        epochOffset = millis * 1000000;
        elapsedOffset = (SystemClock.elapsedRealtime()) * 1000000;
    }

    /**
     * Returns plain currentTimeMillis until setBaseTime has been called.
     */
    public static long getTimestamp() {
        if (epochOffset == 0) {
            return System.currentTimeMillis();
        }
        long delta = ((SystemClock.elapsedRealtime()) * 1000000) - elapsedOffset;
        long value = delta + epochOffset;
        return value / 1000000;
    }

    public static long getNanoTime() {
        return System.nanoTime();
    }
}
