// Stand-in for the Honor push SDK's com.hihonor.push.sdk.HonorPushCallback (a push service that
// can't be had here).
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
