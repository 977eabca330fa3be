// Stand-in for the Honor push SDK's com.hihonor.push.sdk.HonorMessageService (a push service that
// can't be had here): the service the push system calls with a new token or a data message; a run
// delivers them by calling these methods on the app's subclass.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
