/*
 * Passes the options to BaseCaptureService.install and uninstall, which hand it on to the
 * onInstall and onUninstall hooks.
 */
package com.tordenix.rum.android.sdk.install;

import com.tordenix.rum.android.sdk.core.RumOptions;

/**
 * 安装或卸载采集时的上下文
 */
public class InstallContext {

    private final RumOptions options;

    public InstallContext(RumOptions options) {
        this.options = options;
    }

    public RumOptions getOptions() {
        return options;
    }
}
