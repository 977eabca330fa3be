// Stand-in for the Ali cloud push SDK's com.alibaba.sdk.android.push.CloudPushService (a push
// service that can't be had here).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setLogLevel(int logLevel);

    void checkPushChannelStatus(CommonCallback callback);

    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
