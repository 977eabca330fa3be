// Stand-in for the Xiaomi push SDK (a push service that can't be had here): it keeps what the app
// registers, and no push arrives through it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static String appId;
    private static String alias;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }

    public static void setAlias(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAlias() {
        return alias;
    }
}
