/*
 * Tracks only whether the fragment is between start and stop and exposes this through isStarted;
 * the other lifecycle callbacks do nothing.
 */
package com.lansalix.video.video;

import android.content.Context;

/**
 * The control panel keeps no state of its own beyond its views, so its presenter only follows
 * the fragment's life.
 */
public class HandlerFragmentPresentImp implements HandlerFragmentPresent {
    private boolean started;

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onCreateView() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        started = false;
    }

    @Override
    public void onDestroy() {
        // Also cleared on destroy, so isStarted is false even if onStop was skipped.
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
