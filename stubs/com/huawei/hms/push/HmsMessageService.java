// Stand-in for Huawei HMS Core's com.huawei.hms.push.HmsMessageService (a push service that can't
// be had here): the service the push system calls with a new token or a data message; a run
// delivers them by calling these methods on the app's subclass.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
