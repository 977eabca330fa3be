// Stand-in for the Sohu room SDK's executor (com.sohu.jch.rloud.util.HandlerExecutor): runs tasks
// in order on its own thread.
package com.sohu.jch.rloud.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {
    private final Handler handler;

    public HandlerExecutor() {
        HandlerThread thread = new HandlerThread("HandlerExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
