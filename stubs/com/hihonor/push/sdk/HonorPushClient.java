// Stand-in for the Honor push SDK's com.hihonor.push.sdk.HonorPushClient (a push service that
// can't be had here): Honor push is there on Honor devices only; after init it hands out the push
// token of this app install, kept in the app's preferences.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class HonorPushClient {
    private static final String PREFS = "honor_push_stand_in";
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    public void init(Context context, boolean autoInitEnabled) {
        // autoInitEnabled is ignored, so no token is fetched or passed to onNewToken, unlike the
        // Honor SDK on auto-init.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(8002001, "push sdk not initialized");
            return;
        }
        if (!checkSupportHonorPush(context)) {
            callback.onFailure(8002008, "device not support honor push");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        callback.onSuccess(token);
    }
}
