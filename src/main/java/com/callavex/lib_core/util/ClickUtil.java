/*
 * Keeps one static record of the last accepted click, its view id and time, shared by every view
 * in the process.
 */
package com.callavex.lib_core.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards against double taps.
 */
public class ClickUtil {

    /**
     * Two clicks on the same view closer than this are one click.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;

    private static long lastClickTime;
    private static int lastClickViewId = View.NO_ID;

    /**
     * True when this click follows an accepted click on the same view within 500 ms. Rejected
     * clicks do not restart the interval, so a steady stream of taps still gets through twice a
     * second. A click on another view is always accepted.
     */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // A null view and any view without an id both use NO_ID and so count as the same view:
        // taps on two such views 300 ms apart make the second one fast.
        int viewId = view == null ? View.NO_ID : view.getId();
        if (viewId == lastClickViewId && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        lastClickViewId = viewId;
        return false;
    }
}
