/*
 * Callback that receives log lines through onLog and error messages through onFailure.
 */
package com.tordenix.rum.android.sdk.callbacks;

public interface LogSink {
    void onLog(String line);

    void onFailure(String errorMessage);
}
