/*
 * Receives fragment lifecycle callbacks from a FragmentManager. It logs, through Logger, the class
 * name of each fragment as it is attached, resumed and paused. All other callbacks keep the empty
 * defaults of FragmentLifecycleCallbacks.
 */
package com.tordenix.rum.capture.fragment.support;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordenix.rum.android.sdk.logging.Logger;

/**
 * Fragment 生命周期采集（FragmentCaptureService 按类名注册）：记录页面的显示和隐藏
 */
public class CaptureFragmentSupport extends FragmentManager.FragmentLifecycleCallbacks {

    private static final String TAG = "CaptureFragmentSupport";

    /**
     * The public no-argument constructor is what reflective creation from the class name needs.
     */
    public CaptureFragmentSupport() {
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        // Logs the concrete class, so two instances of one fragment type produce identical lines.
        Logger.debug(TAG, "attached " + f.getClass().getName());
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        Logger.debug(TAG, "resumed " + f.getClass().getName());
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        Logger.debug(TAG, "paused " + f.getClass().getName());
    }
}
