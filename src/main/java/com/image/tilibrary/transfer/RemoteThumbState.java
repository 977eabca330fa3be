/*
 * Transfer state for remote images that show a cached thumbnail before the full image.
 * createTransferIn and transferOut build a TransferImage from the page's origin ImageView and hand
 * it to transformThumbnail, keyed by the file name with a "zoom_" prefix. prepareTransfer gives
 * the page its local file if one is set, otherwise the cached thumbnail or the miss drawable.
 * transferLoad picks a placeholder and hands over to loadSourceImage, which loads the full
 * sourceUrl with progress reporting and enables the image on success.
 */
package com.image.tilibrary.transfer;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.image.tilibrary.ImageInfoBean;
import com.image.tilibrary.loader.ImageLoader;
import com.image.tilibrary.style.IProgressIndicator;
import com.image.tilibrary.view.image.TransferImage;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * @description: 远程且需要显示缩略图的图片处理
 */
class RemoteThumbState extends TransferState {

    RemoteThumbState(TransferLayout transfer) {
        super(transfer);
    }

    @Override
    public void prepareTransfer(TransferImage transImage, final int position) {
        TransferConfig config = transfer.getTransConfig();
        ImageLoader imageLoader = config.getImageLoader();
        List<ImageInfoBean> list = config.getSourceImageList();
        ImageInfoBean bean = list.get(position);
        String sourceFilePath = bean.getFilePath();
        // A non-empty local filePath takes precedence over every remote source; the zoom thumbnail
        // is only considered without one.
        if(StringUtil.isEmpty(sourceFilePath)){
            String zoomUrl = bean.getZoomSourceUrl();
            // Thumbnails are cached under a prefixed name, e.g. "a.jpg" becomes "zoom_a.jpg", kept
            // apart from the full image.
            String zoomFileName = "zoom_"+bean.getFileName();
            ImageView mOriginImage = transfer.getTransConfig().getOriginImageList().get(position);
            // Only an already cached thumbnail is shown here; otherwise the miss drawable stands
            // in and nothing is fetched.
            if(imageLoader.isLoaded(zoomFileName)){
                if(mOriginImage != null){
                    if(!StringUtil.isEmpty(zoomUrl)){
                        // The origin view's current drawable is the placeholder while showImage
                        // fills transImage, and no callback is passed.
                        imageLoader.showImage(zoomUrl,zoomFileName,mOriginImage.getDrawable(),transImage,null);
                    }else{
                        transImage.setImageDrawable(config.getMissDrawable(transfer.getContext()));
                    }
                }else{
                    if(!StringUtil.isEmpty(zoomUrl)){
                        // Without an origin view, the miss drawable serves as the placeholder
                        // instead.
                        imageLoader.showImage(zoomUrl,zoomFileName,config.getMissDrawable(transfer.getContext()),transImage,null);
                    }else{
                        transImage.setImageDrawable(config.getMissDrawable(transfer.getContext()));
                    }
                }
            }else{
                transImage.setImageDrawable(config.getMissDrawable(transfer.getContext()));
            }
        }else{
            imageLoader.loadLocalByFilePath(sourceFilePath,transImage);
        }
    }

    @Override
    public TransferImage createTransferIn(int position) {
        TransferConfig config = transfer.getTransConfig();
        // The origin list must have an entry at position, even if that entry is null.
        ImageView imageView = config.getOriginImageList().get(position);
        TransferImage transImage = createTransferImage(imageView);
        List<ImageInfoBean> list = config.getSourceImageList();
        ImageInfoBean bean = list.get(position);
        String zoomFileName = "zoom_"+bean.getFileName();
        // transferOut makes the same call with false as the last argument.
        transformThumbnail(bean.getFilePath(),bean.getZoomSourceUrl(), zoomFileName, transImage, true);
        // Inserted at child index 1, above the layout's first child and below any later ones.
        transfer.addView(transImage, 1);
        return transImage;
    }

    @Override
    public void transferLoad(final int position) {
        final TransferConfig config = transfer.getTransConfig();
        final TransferImage targetImage = transfer.transAdapter.getImageItem(position);// 拿到当前的 ImageView
        ImageLoader imageLoader = config.getImageLoader();
        // The drawable that prepareTransfer left on the page becomes the placeholder when only the
        // hit image is loaded.
        Drawable mMissDrawable = targetImage.getDrawable();
        List<ImageInfoBean> list = config.getSourceImageList();
        ImageInfoBean bean = list.get(position);
        if(config.isJustLoadHitImage()){
            loadSourceImage(mMissDrawable, position, targetImage);
        }else{
            ImageInfoBean mImageItem = config.getSourceImageList().get(position);
            String zoomUrl = mImageItem.getZoomSourceUrl();
            String fileName = "zoom_"+mImageItem.getFileName();
            // The check keys on the full image's file name; on a hit, the "zoom_" thumbnail is
            // fetched asynchronously, and the source load only starts in its callback.
            if(imageLoader.isLoaded(bean.getFileName())){
                imageLoader.loadImageAsync(zoomUrl, fileName, new ImageLoader.ThumbnailCallback() {

                    @Override
                    public void onFinish(Drawable drawable) {
                        // A null thumbnail falls back to the miss drawable so loadSourceImage
                        // always gets a placeholder.
                        if(drawable == null){
                            drawable = config.getMissDrawable(transfer.getContext());
                        }
                        loadSourceImage(drawable, position, targetImage);
                    }
                });
            }else{
                // Not cached: the source load starts at once, over the miss drawable.
                loadSourceImage(config.getMissDrawable(transfer.getContext()), position, targetImage);
            }
        }
    }

    /**
     * Loads the full image from sourceUrl over the given placeholder, reporting start, progress
     * and delivery to the config's progress indicator for this position.
     */
    private void loadSourceImage(Drawable drawable, final int position, final TransferImage targetImage){
        final TransferConfig config = transfer.getTransConfig();
        ImageLoader imageLoader = config.getImageLoader();
        List<ImageInfoBean> list = config.getSourceImageList();
        ImageInfoBean bean = list.get(position);
        final String imgUrl = bean.getSourceUrl();
        // Without a source URL, the current image is enabled and the operation listener bound
        // right away, with no indicator and no load.
        if(StringUtil.isEmpty(imgUrl)){
            targetImage.enable();
            transfer.bindOnOperationListener(targetImage, imgUrl, position);
            return;
        }
        final String fileName = bean.getFileName();
        // 显示进度条
        final IProgressIndicator progressIndicator = config.getProgressIndicator();
        // The indicator is attached to this page's parent container before showImage, so onStart
        // and onProgress have a view to update.
        progressIndicator.attach(position, transfer.transAdapter.getParentItem(position));
        imageLoader.showImage(imgUrl, fileName, drawable, targetImage, new ImageLoader.SourceCallback() {
            @Override
            public void onStart() {
                progressIndicator.onStart(position);
            }

            @Override
            public void onProgress(int progress) {
                progressIndicator.onProgress(position, progress);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDelivered(int status) {
                // Finished for every delivered status, before the status is examined.
                progressIndicator.onFinish(position);
                // Any status other than 1 or 0 leaves the image unchanged and not enabled.
                switch (status) {
                    case 1: // 显示成功
                        targetImage.enable();
                        transfer.bindOnOperationListener(targetImage, imgUrl, position);
                        break;

                    case 0: // 显示失败
                        targetImage.setImageDrawable(config.getErrorDrawable(transfer.getContext()));
                        break;
                }
            }
        });
    }

    @Override
    public TransferImage transferOut(int currentItem) {
        TransferConfig config = transfer.getTransConfig();
        TransferImage transImage = null;
        List<ImageView> imageList = config.getOriginImageList();
        // Positions past the end of the list, or with a null origin view, return null and add
        // nothing.
        if (currentItem <= imageList.size() - 1 && imageList.get(currentItem) != null) {
            ImageView imageView = imageList.get(currentItem);
            transImage = createTransferImage(imageView);
            List<ImageInfoBean> list = config.getSourceImageList();
            ImageInfoBean bean = list.get(currentItem);
            final String fileName = bean.getFileName();
            final String zoomFileName = "zoom_"+fileName;
            // Same thumbnail call as createTransferIn, with false as the last argument.
            transformThumbnail(bean.getFilePath(),bean.getZoomSourceUrl(), zoomFileName, transImage, false);
            transfer.addView(transImage, 1);
        }
        return transImage;
    }
}
