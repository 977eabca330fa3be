/*
 * Holds the settings the image viewer reads. It is built through Builder: build() starts it and
 * bindRecyclerView finishes it by returning the config. getOriginImageList matches each source
 * image to its thumbnail ImageView in the bound RecyclerView, skipping leading adapter items that
 * aren't images. Some defaults are filled in late: the progress indicator on first use, and the
 * image loader from the application context at binding.
 */
package com.image.tilibrary.transfer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.lib_core.R;
import com.image.tilibrary.ImageInfoBean;
import com.image.tilibrary.loader.ImageLoader;
import com.image.tilibrary.loader.UniversalImageLoader;
import com.image.tilibrary.style.IActionIndicator;
import com.image.tilibrary.style.IBackIndicator;
import com.image.tilibrary.style.IProgressIndicator;
import com.image.tilibrary.style.progress.ProgressBarIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览的配置：图片列表、当前位置、指示器、背景色，以及列表里与每张图对应的缩略图控件
 * （bindRecyclerView 绑定列表和缩略图的控件 id；列表开头可有非图片的格子，如编辑时的添加按钮）。
 */
public class TransferConfig {

    private int nowThumbnailIndex;
    private int backgroundColor = Color.BLACK;
    private boolean isEditImages;
    private boolean justLoadHitImage;
    private List<ImageInfoBean> sourceImageList = new ArrayList<>();
    private IProgressIndicator progressIndicator;
    private IActionIndicator actionIndicator;
    private IBackIndicator indexIndicator;
    private ImageLoader imageLoader;
    private RecyclerView recyclerView;
    private int imageId;

    public static Builder build() {
        return new Builder();
    }

    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        // Negative values become 0; no upper bound against the list size is applied here.
        this.nowThumbnailIndex = Math.max(nowThumbnailIndex, 0);
    }

    public List<ImageInfoBean> getSourceImageList() {
        return sourceImageList;
    }

    public void setSourceImageList(List<ImageInfoBean> sourceImageList) {
        // Null becomes an empty list. A non-null list is kept by reference, so later changes to it
        // show up here.
        this.sourceImageList = sourceImageList == null ? new ArrayList<>() : sourceImageList;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isEditImages() {
        return isEditImages;
    }

    public boolean isJustLoadHitImage() {
        return justLoadHitImage;
    }

    public IProgressIndicator getProgressIndicator() {
        // The indicator is created on the first call and reused, so all callers share one
        // instance.
        if (progressIndicator == null) {
            progressIndicator = new ProgressBarIndicator();
        }
        return progressIndicator;
    }

    public IActionIndicator getActionIndicator() {
        return actionIndicator;
    }

    public IBackIndicator getIndexIndicator() {
        return indexIndicator;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 与 sourceImageList 一一对应的缩略图控件；不在屏幕上的为 null
     */
    public List<ImageView> getOriginImageList() {
        List<ImageView> list = new ArrayList<>();
        int size = sourceImageList.size();
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        // Extra adapter items are taken to be at the start. Example: 10 adapter items and 9 images
        // give offset 1, so image 0 is at position 1. An adapter with fewer items than images
        // gives offset 0.
        int offset = adapter == null ? 0 : Math.max(adapter.getItemCount() - size, 0);
        for (int i = 0; i < size; i++) {
            ImageView imageView = null;
            if (recyclerView != null) {
                // This is null for positions without a bound view holder, such as items scrolled
                // off screen, which leaves a null entry. The list length always equals the size of
                // sourceImageList.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i + offset);
                if (holder != null) {
                    // The entry is also null when the cell has no ImageView with imageId.
                    View view = holder.itemView.findViewById(imageId);
                    if (view instanceof ImageView) {
                        imageView = (ImageView) view;
                    }
                }
            }
            list.add(imageView);
        }
        return list;
    }

    /**
     * 还没有缩略图时显示的图
     */
    public Drawable getMissDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.shape_default_bg);
    }

    /**
     * 原图加载失败时显示的图
     */
    public Drawable getErrorDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.error_drawable);
    }

    /**
     * Each Builder owns one config and hands it out from bindRecyclerView. Setters called on the
     * same Builder afterwards still change that config.
     */
    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setIsEditImages(boolean isEditImages) {
            config.isEditImages = isEditImages;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            config.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setActionIndicator(IActionIndicator actionIndicator) {
            config.actionIndicator = actionIndicator;
            return this;
        }

        public Builder setIndexIndicator(IBackIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /**
         * true 时不先显示缩略图的放大图，直接加载原图
         */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        /**
         * 绑定缩略图所在的列表，imageId 为格子里缩略图控件的 id
         */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            // recyclerView must be non-null, since its context is read here when no loader was
            // set.
            config.recyclerView = recyclerView;
            config.imageId = imageId;
            // A loader set through setImageLoader before binding is kept. The default is created
            // only when none is set.
            if (config.imageLoader == null) {
                config.imageLoader = UniversalImageLoader.with(recyclerView.getContext().getApplicationContext());
            }
            return config;
        }
    }
}
