/*
 * Makes Glide fetch from the real URL but cache under a key built from a caller-given name plus
 * the version kept by GlideUtil.
 */
package com.callavex.lib_core.util;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A Glide URL cached under a fixed key instead of the URL. Signed storage URLs change their query
 * on every request, so keying by the file name lets the same image come from the cache. The key
 * carries the version that GlideUtil.clearCache raises, so a cleared image is fetched again.
 */
public class GildeUrl extends GlideUrl {

    private final String mCacheKey;

    /**
     * @param url      the address the image is loaded from
     * @param cacheKey the cache key, usually the file name; empty uses the URL
     */
    public GildeUrl(String url, String cacheKey) {
        super(url);
        // The version is read once, here. A clearCache after this object was built does not change
        // its key.
        mCacheKey = TextUtils.isEmpty(cacheKey) ? null : GlideUtil.getVersionedKey(cacheKey);
    }

    @Override
    public String getCacheKey() {
        // Null means no name was given, so Glide's own key, built from the URL, is used.
        return mCacheKey == null ? super.getCacheKey() : mCacheKey;
    }
}
