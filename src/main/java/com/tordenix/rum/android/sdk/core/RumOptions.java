/*
 * Wraps the context the monitoring code works with.
 */
package com.tordenix.rum.android.sdk.core;

import android.content.Context;

/**
 * 监控 SDK 的选项：应用（Application）
 */
public class RumOptions {

    private final Context context;

    public RumOptions(Context context) {
        // Keeps the application context when there is one, so the options do not hold on to an
        // activity. A null getApplicationContext falls back to the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 应用的 Application
     */
    public Context getContext() {
        return context;
    }
}
