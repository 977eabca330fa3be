/*
 * Callback that is handed the RumOptions instance through onConfigLoaded.
 */
package com.tordenix.rum.android.sdk.core;

public interface ConfigListener {
    void onConfigLoaded(RumOptions reporter);
}
