/*
 * Holds one mutable on/off flag. BaseCaptureService.install reads it, so turning it off later does
 * not undo an installed capture.
 */
package com.tordenix.rum.android.sdk.config;

/**
 * 一种采集的配置：是否开启
 */
public class CaptureConfig {

    private boolean enabled;

    public CaptureConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
