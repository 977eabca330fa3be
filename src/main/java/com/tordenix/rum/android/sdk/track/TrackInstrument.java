/*
 * Gives instrumented code a static hook around each URLConnection it opens.
 */
package com.tordenix.rum.android.sdk.track;

import java.net.URLConnection;

/**
 * 插桩入口：url.openConnection() 的返回经此处过，监控可在此记录请求；连接原样返回
 */
public final class TrackInstrument {

    private TrackInstrument() {
    }

    /**
     * Returns the very object it received, so the caller goes on using its own connection
     * unchanged.
     */
    public static URLConnection trackHttpUrlConnection(URLConnection connection) {
        return connection;
    }
}
