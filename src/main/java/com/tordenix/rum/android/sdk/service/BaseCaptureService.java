/*
 * Base for a capture that is switched on and off at most once per cycle. install runs onInstall
 * only when the service is not installed and the config is absent or enabled. uninstall runs
 * onUninstall only when installed. Both are final and synchronized on the instance, which keeps
 * the flag and the hook calls in step across threads. Subclasses override the empty hooks.
 */
package com.tordenix.rum.android.sdk.service;

import com.tordenix.rum.android.sdk.capture.ICapture;
import com.tordenix.rum.android.sdk.config.CaptureConfig;
import com.tordenix.rum.android.sdk.core.RumOptions;
import com.tordenix.rum.android.sdk.install.InstallContext;

/**
 * 一种采集服务：按配置安装和卸载
 */
public abstract class BaseCaptureService implements ICapture {

    protected final RumOptions options;
    protected final CaptureConfig config;
    private boolean installed;

    protected BaseCaptureService(RumOptions options, CaptureConfig config) {
        this.options = options;
        this.config = config;
    }

    /**
     * 配置开启时安装，已安装的不再安装
     */
    public final synchronized void install(InstallContext context) {
        // A null config counts as enabled.
        if (!installed && (config == null || config.isEnabled())) {
            onInstall(context);
            // The flag is set only after onInstall returns. A hook that throws leaves the service
            // uninstalled, so a later install tries again.
            installed = true;
        }
    }

    public final synchronized void uninstall(InstallContext context) {
        if (installed) {
            onUninstall(context);
            installed = false;
        }
    }

    public synchronized boolean isInstalled() {
        return installed;
    }

    public void onInstall(InstallContext context) {
    }

    public void onUninstall(InstallContext context) {
    }
}
