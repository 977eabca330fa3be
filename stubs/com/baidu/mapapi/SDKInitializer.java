// Stand-in for the Baidu map SDK's initializer (not served by any registry): starts no map
// service, only records the application context it was given.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private static volatile Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The context given to initialize, or null before it was called. */
    public static Context getContext() {
        return context;
    }
}
