/*
 * Receives token refreshes from HMS push and forwards each non-empty token to the shared
 * HWPushHandler, which delivers it to its delegate on the main thread. Both onNewToken overloads
 * do the same work, with the superclass call first.
 */
package com.callavex.yk_push.hw_push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;

public class YkHWHmsMessageService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        HWPushHandler delegate = HWPushHandler.getInstance();
        Log.d("HWPushHandler","onNewToken token = " + token + ", handler = " + delegate);
        if (delegate != null && !TextUtils.isEmpty(token)) {
            delegate.getTokenByService(token);
        }
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        HWPushHandler delegate = HWPushHandler.getInstance();
        Log.d("HWPushHandler","onNewToken2 token = " + token + ", handler = " + delegate);
        if (delegate != null && !TextUtils.isEmpty(token)) {
            delegate.getTokenByService(token);
        }
    }
}
