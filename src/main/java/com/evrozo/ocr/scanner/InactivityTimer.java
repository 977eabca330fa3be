/*
 * Closes the activity after five minutes (300000 ms) with no call to onActivity. A main-looper
 * handler makes finish run on the UI thread. Each onActivity cancels the pending task before
 * posting a new one, so at most one is ever queued. Pausing cancels the task, and resuming
 * restarts the full delay.
 */
package com.evrozo.ocr.scanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描页长时间无操作（5 分钟）后自动关闭，节省电量
 */
final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private boolean paused;

    InactivityTimer(Activity activity) {
        this.activity = activity;
        // The countdown starts as soon as the timer is created.
        onActivity();
    }

    synchronized void onActivity() {
        handler.removeCallbacks(finishTask);
        if (!paused) {
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    synchronized void onPause() {
        paused = true;
        handler.removeCallbacks(finishTask);
    }

    synchronized void onResume() {
        paused = false;
        onActivity();
    }

    void shutdown() {
        // Cancels the pending task without changing paused, so a later onActivity would schedule
        // it again.
        handler.removeCallbacks(finishTask);
    }
}
