/*
 * Provides one lazily built caching proxy for call-recording audio and names its cache files after
 * the URL's last path segment. getAudioProxy creates the server on first use and returns the same
 * instance afterwards.
 */
package com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.callavex.lib_core.util.AppUtil;

import java.io.File;
import java.util.List;

public class HttpProxyCacheUtil {
    private static HttpProxyCacheServer audioProxy;

    public static HttpProxyCacheServer getAudioProxy() {
        if (audioProxy == null) {
            // The cache folder is video-cache under the external cache dir, capped at 1024 * 1024
            // * 1024 = 1,073,741,824 bytes.
            audioProxy = new HttpProxyCacheServer.Builder(AppUtil.getApp())
                    // 指定缓存地址
                    .cacheDirectory(getVideoCacheDir(AppUtil.getApp()))
                    // 指定大小, 1GB
                    .maxCacheSize(1024 * 1024 * 1024)
                    // 文件命名处理
                    .fileNameGenerator(new CacheFileNameGenerator())
                    .build();
        }
        return audioProxy;
    }

    public static File getVideoCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "video-cache");
    }

    public static class CacheFileNameGenerator implements FileNameGenerator {
        private static final String TAG = "CacheFileNameGenerator";

        @Override
        public String generate(String url) {
            // A URL with path /rec/a1.mp3 plus a query string yields a1.mp3, since the query is
            // not a path segment; with no path segments the whole URL is the name.
            List<String> paths = Uri.parse(url).getPathSegments();
            if (paths != null && paths.size() > 0) {
                url = paths.get(paths.size() - 1);
            }
            Log.d(TAG, "generate return " + url);
            return url;
        }
    }
}
