/*
 * Honor SDK service callbacks: new tokens are handed to the HonorPushHandler singleton, which
 * passes them to its delegate on the main thread, and data messages are only logged.
 */
package com.callavex.yk_push.honor;

import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class MyHonorMsgService extends HonorMessageService {

    @Override
    public void onNewToken(String token){
        HonorPushHandler handler = HonorPushHandler.getInstance();
        Log.d("MyHonorMsgService", "onNewToken token = " + token + ", handler = " + handler);
        // getInstance cannot return null here, because the holder's field is set once and never
        // reassigned.
        if(handler != null && !TextUtils.isEmpty(token)){
            handler.getTokenByService(token);
        }
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        Log.d("MyHonorMsgService", "onMessageReceived  ---" + msg);
    }
}
