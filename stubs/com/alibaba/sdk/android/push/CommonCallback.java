// Stand-in for the Ali cloud push SDK's com.alibaba.sdk.android.push.CommonCallback (a push service
// that can't be had here).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
