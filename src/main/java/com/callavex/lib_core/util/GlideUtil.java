/*
 * Wraps Glide for the app's image views and listeners. Every load first passes canLoad, which
 * unwraps the context to find an activity and skips the load when that activity is finishing or
 * destroyed. View loads share defaultOptions for the placeholder, error image and disk cache.
 * Named loads go through GildeUrl, whose key comes from getVersionedKey. clearCache raises that
 * version in the same SharedPreferences file, so the next load under the name misses the cache.
 */
package com.callavex.lib_core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.callavex.lib_core.R;

import java.io.File;

/**
 * Image loading through Glide. Remote images are cached under a name (GildeUrl), so signed URLs
 * that change still hit the cache; clearCache makes one name load fresh. Loads for a destroyed
 * activity are skipped.
 */
public class GlideUtil {

    /**
     * Receives a remote image loaded by name.
     */
    public interface OnGetGlideCacheDrawableListener {
        /**
         * Gets the loaded image. In the overload that takes a view, Glide also puts it into the
         * view.
         */
        void onCacheDrawable(Drawable drawable);

        /**
         * Called for an empty URL or a failed load. No cause is passed on.
         */
        void onCacheFail();
    }

    /**
     * Name of the SharedPreferences file that holds one int per cache name: how many times
     * clearCache ran for it.
     */
    private static final String SIGNATURE_SP = "lib_core_glide_cache_version";

    /**
     * A local image file into the view.
     */
    public static void setFileImage(Context context, String path, ImageView imageView) {
        // An empty path shows the error image instead of starting a load.
        if (TextUtils.isEmpty(path)) {
            setErrorDrawableImage(context, imageView);
            return;
        }
        setFileImage(context, new File(path), imageView);
    }

    public static void setFileImage(Context context, File file, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context)
                .load(file)
                .apply(defaultOptions())
                .into(imageView);
    }

    /**
     * A remote image into the view, cached by its URL.
     */
    public static void setImageUrl(Context context, String url, ImageView imageView) {
        // There is no GildeUrl here, so the key is the whole URL. A URL whose query changes gets a
        // new cache entry every time.
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(defaultOptions())
                .into(imageView);
    }

    /**
     * A remote image cached under the name, into the view; a failure shows the error image.
     */
    public static void getGlideCacheDrawable(Context context, String url, String name, ImageView imageView) {
        // A null listener makes this a plain named load into the view.
        getGlideCacheDrawable(context, url, name, imageView, null);
    }

    /**
     * A remote image cached under the name, into the view, and the outcome to the listener.
     */
    public static void getGlideCacheDrawable(Context context, String url, String name, ImageView imageView,
                                             final OnGetGlideCacheDrawableListener listener) {
        if (!canLoad(context)) {
            return;
        }
        // An empty URL is handled before Glide: the error image is shown directly and the listener
        // is told about the failure.
        if (TextUtils.isEmpty(url)) {
            setErrorDrawableImage(context, imageView);
            if (listener != null) {
                listener.onCacheFail();
            }
            return;
        }
        Glide.with(context)
                .load(new GildeUrl(url, name))
                .apply(defaultOptions())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onCacheFail();
                        }
                        // false lets Glide put the error image into the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onCacheDrawable(resource);
                        }
                        // Returning false here too lets Glide still set the drawable into the view
                        // after the listener.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * A remote image cached under the name, handed only to the listener (no view).
     */
    public static void getGlideCacheDrawable(Context context, String url, String name,
                                             final OnGetGlideCacheDrawableListener listener) {
        // The same checks as the overload that takes a view, but with no view for an error image.
        if (!canLoad(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onCacheFail();
            }
            return;
        }
        Glide.with(context)
                .load(new GildeUrl(url, name))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (listener != null) {
                            listener.onCacheDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onCacheFail();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Loads the image for the listener again, e.g. after a failed load. Failures are never
     * cached, so this goes back to the network unless the image has arrived meanwhile.
     */
    public static void setGlideImage(Context context, String url, String name, OnGetGlideCacheDrawableListener listener) {
        // The same call as getGlideCacheDrawable without a view.
        getGlideCacheDrawable(context, url, name, listener);
    }

    /**
     * Makes the image cached under the name load fresh next time (e.g. after it was rotated on
     * the server): the name's cache version goes up, so the old entries are no longer used and
     * age out of the caches.
     */
    public static void clearCache(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The application context is used, so no activity is held. It is the same file that
        // getVersionedKey reads.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SIGNATURE_SP, Context.MODE_PRIVATE);
        // The first clear turns 0 into 1 and the key "a.jpg" into "a.jpg#1". The next gives
        // "a.jpg#2". apply updates the in-memory value at once, so the next key already sees it.
        sp.edit().putInt(name, sp.getInt(name, 0) + 1).apply();
    }

    /**
     * Shows the error image, replacing any load still running for the view.
     */
    public static void setErrorDrawableImage(Context context, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Loaded through Glide, not set directly, so Glide cancels any earlier request on the view
        // and that request cannot later replace the error image.
        Glide.with(context).load(R.drawable.error_drawable).into(imageView);
    }

    /**
     * The cache key of a name: the name itself until clearCache was called for it, then the name
     * with its version.
     */
    static String getVersionedKey(String name) {
        // Read through AppUtil.getApp, so GildeUrl can build a key without being given a context.
        SharedPreferences sp = AppUtil.getApp().getSharedPreferences(SIGNATURE_SP, Context.MODE_PRIVATE);
        int version = sp.getInt(name, 0);
        // Version 0 keeps the bare name, so keys cached before any clear stay valid.
        return version == 0 ? name : name + "#" + version;
    }

    private static RequestOptions defaultOptions() {
        // A new options object is built on each call, so no request can change options shared with
        // another.
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.shape_default_bg)
                .error(R.drawable.error_drawable);
    }

    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        // Unwraps wrapper contexts, such as a themed context from a view, until an Activity or a
        // context that is not a wrapper is reached.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            // Glide.with throws for a destroyed activity, so such loads are skipped instead.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Application and other contexts that are not activities always allow loading.
        return true;
    }
}
