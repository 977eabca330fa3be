/*
 * Owns one viewer session. apply stores the config, and show builds a TransferLayout inside a
 * full-screen Dialog, then fills it. The dialog's dismiss handler removes the indicators and
 * clears both references, so a later show starts fresh. Rotation works on the page image held by
 * the layout's adapter and reports the attachment id and angle to the caller's listener.
 */
package com.image.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.image.tilibrary.ImageInfoBean;
import com.image.tilibrary.style.OnRoateImageCommpleteListener;
import com.image.tilibrary.view.image.TransferImage;

import java.util.List;

/**
 * 全屏大图浏览：apply 一个配置后 show；可在当前页把图旋转 90°（roateImage）或转回原样（roateImageByDegress）。
 */
public class Transferee {

    private final Context context;
    private TransferConfig transConfig;
    private Dialog transDialog;
    private TransferLayout transLayout;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.transConfig = config;
        return this;
    }

    public boolean isShown() {
        // This check is what keeps show from opening a second dialog over the first.
        return transDialog != null && transDialog.isShowing();
    }

    public void show() {
        // Nothing opens without a config, with an empty image list, or while a dialog is already
        // showing.
        if (transConfig == null || transConfig.getSourceImageList().isEmpty() || isShown()) {
            return;
        }
        // dismiss is passed as the layout's close listener, so a tap on an image ends up here.
        transLayout = new TransferLayout(context, this, transConfig, this::dismiss);
        transDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        transDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        transDialog.setContentView(transLayout);
        Window window = transDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        transDialog.setOnDismissListener(dialog -> {
            if (transLayout != null) {
                transLayout.removeIndicators();
            }
            transLayout = null;
            transDialog = null;
        });
        // The dialog is shown before the layout's show, so the layout is already in the dialog's
        // window when it builds its pages and posts the first-page check.
        transDialog.show();
        transLayout.show();
    }

    public void dismiss() {
        if (transDialog != null && transDialog.isShowing()) {
            transDialog.dismiss();
        }
    }

    /**
     * 当前页顺时针转 90°，回调该图的附件 id、相对原图转过的角度和当前显示的图
     */
    public void roateImage(int position, OnRoateImageCommpleteListener listener) {
        TransferImage image = getImage(position);
        if (image == null) {
            return;
        }
        // setDegrees folds the value, so repeated turns run 90, 180, 270, 0.
        image.setDegrees(image.getDegrees() + 90);
        notifyRotate(position, image, listener);
    }

    /**
     * 当前页转回原样
     */
    public void roateImageByDegress(int position, OnRoateImageCommpleteListener listener) {
        TransferImage image = getImage(position);
        if (image == null) {
            return;
        }
        image.setDegrees(0);
        notifyRotate(position, image, listener);
    }

    private TransferImage getImage(int position) {
        // Before show, or after dismissal has cleared transLayout, there is no page, and both
        // rotate calls return without calling the listener.
        if (transLayout == null || transLayout.transAdapter == null) {
            return null;
        }
        return transLayout.transAdapter.getImageItem(position);
    }

    private void notifyRotate(int position, TransferImage image, OnRoateImageCommpleteListener listener) {
        if (listener == null) {
            return;
        }
        List<ImageInfoBean> list = transConfig.getSourceImageList();
        // A position outside the source list reports attachment id 0.
        int attachmentId = position < list.size() ? list.get(position).getAttachmentId() : 0;
        listener.onRoateCommplete(attachmentId, image.getDegrees(), image.getDrawable());
    }
}
