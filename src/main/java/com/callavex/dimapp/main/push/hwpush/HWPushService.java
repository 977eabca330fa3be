/*
 * Receives callbacks from the Huawei push service. Both token callbacks pass a non-empty token to
 * HWPushManager.refreshToken. Data messages are logged only.
 */
package com.callavex.dimapp.main.push.hwpush;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HWPushService extends HmsMessageService {
    private static final String TAG = HWPushService.class.getSimpleName();

    @Override
    public void onNewToken(String s) {
        // Null or empty tokens are ignored, so the stored token is kept.
        if (!TextUtils.isEmpty(s)) {
            HWPushManager.refreshToken(s);
        }
    }

    @Override
    public void onNewToken(String s, Bundle bundle) {
        if (!TextUtils.isEmpty(s)) {
            HWPushManager.refreshToken(s);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logged only: the message contents are not read.
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "华为透传消息");
    }
}
