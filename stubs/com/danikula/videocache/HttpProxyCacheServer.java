// Stand-in for AndroidVideoCache's caching server (com.danikula.videocache.HttpProxyCacheServer),
// which no registry serves. The real one runs a local HTTP proxy that streams and caches at once;
// this one keeps the same bargain more simply: getProxyUrl answers the cached file's path when the
// URL is fully cached, otherwise it answers the original URL (so playing starts at once from the
// network) and downloads the URL into the cache directory in the background, telling the URL's
// listeners the progress on the main thread. Files past the size limit are dropped oldest first.
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lacks isCached, unregisterCacheListener and shutdown, so its download thread and handler are
 * never stopped, unlike AndroidVideoCache's server, which can be shut down.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PART_SUFFIX = ".download";

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final Map<String, CopyOnWriteArrayList<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> downloading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final ExecutorService downloader = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
        this.fileNameGenerator = fileNameGenerator;
    }

    /** Where to play the URL from: the cached file once it is complete, else the URL itself. */
    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File cached = cacheFile(url);
        if (cached.isFile()) {
            // Used again: kept longest when the cache is trimmed.
            cached.setLastModified(System.currentTimeMillis());
            // The library answers a cached URL as a file URI built with Uri.fromFile; this gives a
            // bare absolute path.
            return cached.getAbsolutePath();
        }
        if (downloading.add(url)) {
            downloader.execute(() -> download(url));
        }
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        // A null listener or URL is ignored silently here, whereas the library checks both and
        // throws NullPointerException.
        if (cacheListener == null || url == null) {
            return;
        }
        CopyOnWriteArrayList<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<CacheListener> old = ((ConcurrentHashMap<String, CopyOnWriteArrayList<CacheListener>>) listeners).putIfAbsent(url, list);
            if (old != null) {
                list = old;
            }
        }
        list.addIfAbsent(cacheListener);
    }

    private File cacheFile(String url) {
        String name = fileNameGenerator.generate(url);
        if (name == null || name.isEmpty()) {
            name = md5(url);
        }
        return new File(cacheRoot, name);
    }

    private void download(String url) {
        File target = cacheFile(url);
        File part = new File(target.getPath() + PART_SUFFIX);
        HttpURLConnection connection = null;
        try {
            if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
                throw new IOException("cannot create " + cacheRoot);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            long read = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (length > 0) {
                        int percent = (int) Math.min(99, read * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyListeners(part, url, percent);
                        }
                    }
                }
            }
            if (length > 0 && read != length) {
                throw new IOException("short read " + read + " of " + length + " for " + url);
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            trim(target);
            notifyListeners(target, url, 100);
        } catch (IOException e) {
            Log.w(TAG, "caching " + url + " failed: " + e.getMessage());
            // The partial file is deleted, so a failed download starts over on the next request,
            // unlike the library, which keeps the partial file and resumes from its length.
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            downloading.remove(url);
        }
    }

    private void notifyListeners(final File file, final String url, final int percent) {
        final List<CacheListener> list = listeners.get(url);
        if (list == null || list.isEmpty()) {
            return;
        }
        main.post(() -> {
            for (CacheListener l : list) {
                l.onCacheAvailable(file, url, percent);
            }
        });
    }

    /** Drops the oldest complete files until the cache fits its limit; the newest file stays. */
    private void trim(File keep) {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(PART_SUFFIX));
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        long total = 0;
        for (File f : list) {
            total += f.length();
        }
        Collections.sort(list, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : list) {
            if (total <= maxCacheSize) {
                break;
            }
            if (f.equals(keep)) {
                continue;
            }
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    /**
     * Has no maxCacheFilesCount, diskUsage or headerInjection, unlike the library's builder.
     */
    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Max size must be positive number!");
            }
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            // The library's default Md5FileNameGenerator adds the URL's file extension to the
            // hash; this default name has none.
            FileNameGenerator generator = fileNameGenerator != null ? fileNameGenerator : HttpProxyCacheServer::md5;
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize, generator);
        }
    }
}
