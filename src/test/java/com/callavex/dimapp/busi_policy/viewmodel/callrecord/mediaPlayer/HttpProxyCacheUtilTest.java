/*
 * Serves a fixed 50,000-byte body from a JDK HttpServer on a free local port, counting each
 * request, and points an HttpProxyCacheServer at it that uses the app's cache file-name generator.
 * The first getProxyUrl is expected to hand back the URL unchanged while the download fills the
 * cache. The test then polls for the cached file, compares its bytes, and checks that the last
 * progress report was 100. A second getProxyUrl must return the cached file's path, and the server
 * must have been hit exactly once.
 */
package com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.danikula.videocache.HttpProxyCacheServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A call recording is played from its URL the first time while it is cached under its last path
 * segment, and from the cached file afterwards, without asking the server again.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpProxyCacheUtilTest {

    private HttpServer server;
    /**
     * Counts hits on the recording path; the last assertion needs it to stay at one after both
     * getProxyUrl calls.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final byte[] body = new byte[50_000];

    @Before
    public void setUp() throws Exception {
        // The cast wraps, so the bytes repeat every 256; a truncated or shifted copy then fails
        // the array comparison.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rec/2/call-1.mp3", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void playsFromTheUrlThenFromTheCachedFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video-cache-test");
        HttpProxyCacheServer proxy = new HttpProxyCacheServer.Builder(RuntimeEnvironment.getApplication())
                .cacheDirectory(dir)
                .maxCacheSize(1024 * 1024)
                .fileNameGenerator(new HttpProxyCacheUtil.CacheFileNameGenerator())
                .build();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rec/2/call-1.mp3";
        List<Integer> percents = new ArrayList<>();
        // Every progress callback for this URL is recorded, and the last one must be 100 once the
        // file is complete.
        proxy.registerCacheListener((file, u, percent) -> percents.add(percent), url);

        assertEquals(url, proxy.getProxyUrl(url));
        File cached = new File(dir, "call-1.mp3");
        // Polls at most 100 times at 50 ms, about 5 seconds, for the file named after the URL's
        // last path segment.
        for (int i = 0; i < 100 && !cached.isFile(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(50);
        // Draining the main looper runs any listener callback posted to it before percents is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.isFile());
        assertArrayEquals(body, Files.readAllBytes(cached.toPath()));
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));

        assertEquals(cached.getAbsolutePath(), proxy.getProxyUrl(url));
        assertEquals(1, requests.get());
    }
}
