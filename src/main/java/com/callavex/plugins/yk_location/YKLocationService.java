/*
 * Declares an Android service that does no work of its own and returns null from onBind, so
 * callers cannot bind to it.
 */
package com.callavex.plugins.yk_location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class YKLocationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
