/*
 * Contract for image loaders with four load methods, a cache check and a cache lookup. Results
 * come back through two callback types: SourceCallback reports start, progress, finish and a final
 * status, and ThumbnailCallback hands over a drawable.
 */
package com.image.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载器
 */
public interface ImageLoader {

    /**
     * 显示原图成功
     */
    int STATUS_DISPLAY_SUCCESS = 1;
    /**
     * 显示原图失败
     */
    int STATUS_DISPLAY_FAILED = 0;

    /**
     * @param thumbnailUrl 缩略图的路径
     * @param sourceUrl    原图的路径
     */
    void showImage(String thumbnailUrl, String sourceUrl, Drawable drawable, ImageView thumbnail, SourceCallback callback);

    /**
     * The result reaches the caller only through the callback, not through a return value.
     */
    void loadImageAsync(String thumbnailUrl, String sourceUrl, ThumbnailCallback callback);

    void loadImageSync(String thumbnailUrl, String sourceUrl, ThumbnailCallback callback);

    void loadLocalByFilePath(String uri, ImageView imageView);

    /**
     * Reports whether the image for this url is already held in the loader's cache.
     */
    boolean isLoaded(String url);

    /**
     * 图片下载过程的回调
     */
    interface SourceCallback {
        void onStart();

        void onProgress(int progress);

        void onFinish();

        /**
         * Receives STATUS_DISPLAY_SUCCESS or STATUS_DISPLAY_FAILED as the last event of a load.
         */
        void onDelivered(int status);
    }

    interface ThumbnailCallback {
        void onFinish(Drawable drawable);
    }

    void clearCache();

    File getCache(String sourceUrl);
}
