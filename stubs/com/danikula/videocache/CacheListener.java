// Stand-in for AndroidVideoCache's cache listener (com.danikula.videocache.CacheListener), which no
// registry serves: told how much of a URL is in its cache file.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
