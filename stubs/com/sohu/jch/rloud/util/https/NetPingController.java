// Stand-in for the Sohu room SDK's proxy pinger (com.sohu.jch.rloud.util.https.NetPingController):
// times a TCP connect to each address on a small pool and remembers the fastest.
package com.sohu.jch.rloud.util.https;

import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMWSAddress;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetPingController {
    private static NetPingController instance;
    private final ExecutorService pool;
    private final int timeoutSeconds;

    private NetPingController(int threads, int timeoutSeconds) {
        this.pool = Executors.newFixedThreadPool(Math.max(1, threads));
        this.timeoutSeconds = timeoutSeconds;
    }

    public static synchronized NetPingController getInstance(int threads, int timeoutSeconds) {
        if (instance == null) instance = new NetPingController(threads, timeoutSeconds);
        return instance;
    }

    /** Pings host count times; the address keeps the best round trip in milliseconds. */
    public void threadPing(final String host, final NBMWSAddress addr, final int count) {
        pool.execute(() -> {
            long best = Long.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                long start = System.currentTimeMillis();
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(host, addr.getPort()), timeoutSeconds * 1000);
                    best = Math.min(best, System.currentTimeMillis() - start);
                } catch (Exception ignored) {
                }
            }
            addr.setDelay(best);
        });
    }
}
