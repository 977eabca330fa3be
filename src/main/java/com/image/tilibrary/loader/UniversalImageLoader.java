/*
 * Implements ImageLoader on top of Glide, with all requests bound to the Context passed to with.
 * showImage stores the caller's SourceCallback in a map keyed by thumbnailUrl before the request
 * starts. Glide's listener later looks the callback up by the same key, reports the outcome and
 * removes the entry. If two requests share a thumbnailUrl, the later put replaces the earlier
 * callback, and whichever request finishes first delivers to that callback and clears the key. The
 * other methods pass results straight to their callbacks or views, or query Glide's cache
 * directories.
 */
package com.image.tilibrary.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.callavex.lib_core.R;
import com.callavex.lib_core.util.GildeUrl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UniversalImageLoader implements ImageLoader {

    /**
     * Pending callbacks, keyed by thumbnailUrl. An entry is added in showImage and removed when
     * its request succeeds or fails.
     */
    private Map<String, SourceCallback> callbackMap;
    private Context context;

    private UniversalImageLoader(Context context) {
        this.context = context;
        this.callbackMap = new HashMap<>();
    }

    /**
     * Each call returns a new instance with its own empty map, so callbacks registered on one
     * instance are never seen by another.
     */
    public static UniversalImageLoader with(Context context) {
        return new UniversalImageLoader(context);
    }


    @Override
    public void showImage(String thumbnailUrl, String sourceUrl, Drawable drawable, final ImageView thumbnail, final SourceCallback callback) {

        // The callback is stored first and then read back, so onStart and onProgress(0) fire only
        // when the caller passed a non-null callback.
        callbackMap.put(thumbnailUrl, callback);
        SourceCallback callback2 = callbackMap.get(thumbnailUrl);
        if (callback2 != null) callback2.onStart();
        if (callback2 != null) callback2.onProgress(0);

        // The load model is a GildeUrl built from both URLs. The given drawable shows while
        // loading, and error_drawable shows on failure.
        Glide.with(context)
                .load(new GildeUrl(thumbnailUrl, sourceUrl))
                .apply(new RequestOptions()
                        // 不跳过内存缓存
                        .skipMemoryCache(false)
                        //磁盘缓存级别
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        //占位图
                        .placeholder(drawable)
                        .error(context.getResources().getDrawable(R.drawable.error_drawable)))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        SourceCallback callback = callbackMap.get(thumbnailUrl);
                        if (callback != null) {
                            callback.onDelivered(STATUS_DISPLAY_FAILED);
                            callbackMap.remove(thumbnailUrl);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        SourceCallback callback = callbackMap.get(thumbnailUrl);
                        if (callback != null) {
                            callback.onFinish();
                            callback.onDelivered(STATUS_DISPLAY_SUCCESS);
                            callbackMap.remove(thumbnailUrl);
                        }
                        return false;
                    }
                })
                .into(thumbnail);
    }

    @Override
    public void loadImageAsync(String thumbnailUrl, String sourceUrl, final ThumbnailCallback callback) {
        Glide.with(context)
                .load(new GildeUrl(thumbnailUrl, sourceUrl))
                .apply(new RequestOptions()
                        // 不跳过内存缓存
                        .skipMemoryCache(false)
                        //磁盘缓存级别
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        //占位图
                        .placeholder(context.getResources().getDrawable(R.drawable.shape_default_bg))
                        .error(context.getResources().getDrawable(R.drawable.error_drawable)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        callback.onFinish(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        callback.onFinish(null);
                    }
                });
    }

    @Override
    public void loadLocalByFilePath(String uri, ImageView imageView) {
        Glide.with(context)
                .load(Uri.fromFile(new File(uri)))
                .apply(new RequestOptions()
                        .placeholder(context.getResources().getDrawable(R.drawable.shape_default_bg))
                        .error(context.getResources().getDrawable(R.drawable.error_drawable)))
                .into(imageView);
    }

    @Override
    public void loadImageSync(String url, String thumbnailUrl, final ThumbnailCallback callback) {
        Glide.with(context)
                .load(new GildeUrl(url, thumbnailUrl))
                .apply(new RequestOptions()
                        // 不跳过内存缓存
                        .skipMemoryCache(false)
                        //磁盘缓存级别
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(context.getResources().getDrawable(R.drawable.error_drawable)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        callback.onFinish(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        callback.onFinish(null);
                    }
                });
    }

    @Override
    public boolean isLoaded(String url) {
        File cacheDir = Glide.getPhotoCacheDir(context, url);
        return cacheDir != null && cacheDir.exists();
    }

    @Override
    public void clearCache() {
        // Glide requires disk clearing off the main thread and memory clearing on it. So the first
        // runs on a new thread and the second is posted to the main looper, with no ordering
        // between the two.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(context).clearMemory());

    }

    @Override
    public File getCache(String sourceUrl) {
        // Returns the directory without checking whether it exists. Pair this with isLoaded when
        // existence matters.
        return Glide.getPhotoCacheDir(context, sourceUrl);
    }
}
