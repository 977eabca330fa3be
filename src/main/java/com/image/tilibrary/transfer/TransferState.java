/*
 * Base for a way of showing pictures from one source: each page first gets a placeholder through
 * prepareTransfer, then transferLoad fetches the full image. createTransferImage makes an overlay
 * view sized and placed over a given thumbnail inside the TransferLayout. transformThumbnail fills
 * such a view from a local file or a cached zoom image, using the config's ImageLoader. When
 * neither gives a picture, the config's missing-image drawable is the fallback. The layout field
 * gives subclasses their context and config.
 */
package com.image.tilibrary.transfer;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.image.tilibrary.loader.ImageLoader;
import com.image.tilibrary.view.image.TransferImage;

/**
 * 一种图片来源的显示方式：先放缩略图（prepareTransfer），再加载原图（transferLoad）；
 * 打开和关闭时可在缩略图的位置放一张过渡图（createTransferIn / transferOut）。
 */
abstract class TransferState {

    protected final TransferLayout transfer;

    TransferState(TransferLayout transfer) {
        this.transfer = transfer;
    }

    /**
     * 一张盖在缩略图位置、与它同样大小的过渡图
     */
    protected TransferImage createTransferImage(ImageView originImage) {
        TransferImage transImage = new TransferImage(transfer.getContext());
        transImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (originImage != null) {
            int[] origin = new int[2];
            int[] parent = new int[2];
            // Both positions are window coordinates, so subtracting gives the thumbnail's offset
            // inside this layout: a thumbnail at (100, 400) in a layout at (0, 80) gets margins
            // 100 and 320.
            originImage.getLocationInWindow(origin);
            transfer.getLocationInWindow(parent);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(originImage.getWidth(), originImage.getHeight());
            lp.leftMargin = origin[0] - parent[0];
            lp.topMargin = origin[1] - parent[1];
            transImage.setLayoutParams(lp);
            // The thumbnail's current drawable is shown at once, before any loader result arrives.
            transImage.setImageDrawable(originImage.getDrawable());
        } else {
            // Without an origin view the overlay fills the whole layout.
            transImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return transImage;
    }

    /**
     * 把缩略图放进过渡图：本地文件优先，其次是已缓存的放大图
     *
     * @param in true 为打开时，false 为关闭时
     */
    protected void transformThumbnail(String filePath, String zoomUrl, String zoomKey, TransferImage transImage, boolean in) {
        TransferConfig config = transfer.getTransConfig();
        ImageLoader imageLoader = config.getImageLoader();
        if (!TextUtils.isEmpty(filePath)) {
            // A non-empty local path wins; the zoom URL is then not tried at all.
            imageLoader.loadLocalByFilePath(filePath, transImage);
        } else if (!TextUtils.isEmpty(zoomUrl)) {
            imageLoader.loadImageAsync(zoomUrl, zoomKey, new ImageLoader.ThumbnailCallback() {
                @Override
                public void onFinish(Drawable drawable) {
                    // A failed load keeps any drawable already shown and falls back to the
                    // missing-image drawable only when the view is still empty.
                    if (drawable != null) {
                        transImage.setImageDrawable(drawable);
                    } else if (transImage.getDrawable() == null) {
                        transImage.setImageDrawable(config.getMissDrawable(transfer.getContext()));
                    }
                }
            });
        } else if (transImage.getDrawable() == null) {
            transImage.setImageDrawable(config.getMissDrawable(transfer.getContext()));
        }
    }

    /**
     * 页面的图片控件出现时先放上的图
     */
    public abstract void prepareTransfer(TransferImage transImage, int position);

    /**
     * 打开时的过渡图
     */
    public abstract TransferImage createTransferIn(int position);

    /**
     * 加载原图
     */
    public abstract void transferLoad(int position);

    /**
     * 关闭时的过渡图，没有可对应的缩略图时为 null
     */
    public abstract TransferImage transferOut(int currentItem);
}
