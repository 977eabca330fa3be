// Stand-in for the Ali cloud push SDK's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (a
// push service that can't be had here). After init, the cloud push service registers this app
// install: its device id (the push token) is made once and kept in the app's preferences, and the
// push channel is on once registered.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public final class PushServiceFactory {
    private static final String PREFS = "ali_push_stand_in";
    private static Service service;

    private PushServiceFactory() {
    }

    public static synchronized void init(PushInitConfig config) {
        if (config == null || config.getApplication() == null) {
            throw new IllegalArgumentException("PushInitConfig needs the application");
        }
        if (service == null) {
            service = new Service(config.getApplication());
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            throw new IllegalStateException("PushServiceFactory.init must be called first");
        }
        return service;
    }

    private static final class Service implements CloudPushService {
        private final Application application;
        private int logLevel;
        private boolean registered;

        Service(Application application) {
            this.application = application;
        }

        @Override
        public void setLogLevel(int logLevel) {
            this.logLevel = logLevel;
        }

        @Override
        public void checkPushChannelStatus(CommonCallback callback) {
            callback.onSuccess(registered ? "on" : "off");
        }

        /**
         * register here always succeeds at once, on the calling thread, without network. The
         * Alibaba Cloud push SDK registers through its push servers, answers later and may fail
         * through onFailed.
         */
        @Override
        public void register(Context context, CommonCallback callback) {
            getDeviceId();
            registered = true;
            if (logLevel > 0) {
                Log.i("MPS", "register success, deviceId " + getDeviceId());
            }
            callback.onSuccess("success");
        }

        @Override
        public String getDeviceId() {
            SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String deviceId = prefs.getString("deviceId", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", deviceId).commit();
            }
            return deviceId;
        }
    }
}
