/*
 * Builds the full-screen viewer page: a ViewPager filled by TransferAdapter, whose per-image
 * callback lets one shared TransferState put up a placeholder and, when allowed, load the full
 * image. show() picks the start page, attaches the back and action indicators, and adds a page
 * listener that loads pages skipped at creation. A tap on an image calls the OnLayoutListener,
 * which closes the viewer. removeIndicators undoes the indicators when the viewer goes away.
 */
package com.image.tilibrary.transfer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.image.tilibrary.style.IActionIndicator;
import com.image.tilibrary.style.IBackIndicator;
import com.image.tilibrary.view.image.TransferImage;

/**
 * 大图浏览的整页：背景、翻页的 ViewPager、标题栏（返回）和底部操作栏（旋转、复原、保存）。
 * 点一下原图关闭。
 */
class TransferLayout extends FrameLayout {

    /**
     * Told when a tap on an image asks to close the viewer; Transferee passes its own dismiss
     * here.
     */
    interface OnLayoutListener {
        void onDismiss();
    }

    private final TransferConfig transConfig;
    private final Transferee transferee;
    private final OnLayoutListener layoutListener;
    private final TransferState transferState;
    final ViewPager viewPager;
    TransferAdapter transAdapter;

    TransferLayout(Context context, Transferee transferee, TransferConfig config, OnLayoutListener listener) {
        super(context);
        this.transferee = transferee;
        this.transConfig = config;
        this.layoutListener = listener;
        // A single state object serves every page, so prepareTransfer and transferLoad for all
        // positions go through it.
        this.transferState = new RemoteThumbState(this);
        setBackgroundColor(config.getBackgroundColor());
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    TransferConfig getTransConfig() {
        return transConfig;
    }

    /**
     * 建立各页并显示到当前位置，加载当前页的原图；翻到别的页时再加载那一页
     */
    void show() {
        final int count = transConfig.getSourceImageList().size();
        // Clamps the start index into the list: with 5 images and index 9 the pager opens on 4;
        // with an empty list, max(-1, 0) gives 0.
        final int current = Math.min(transConfig.getNowThumbnailIndex(), Math.max(count - 1, 0));
        transAdapter = new TransferAdapter(count, (image, position) -> {
            transferState.prepareTransfer(image, position);
            // With just-load-hit-image on, only the page being shown loads its full image when
            // created; neighbours get only the placeholder and load later in onPageSelected.
            if (!transConfig.isJustLoadHitImage() || position == viewPager.getCurrentItem()) {
                transferState.transferLoad(position);
            }
        });
        viewPager.setAdapter(transAdapter);
        viewPager.setCurrentItem(current, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TransferImage image = transAdapter.getImageItem(position);
                // isEnable stays false until enable() is called, so a page that has already loaded
                // is not loaded twice.
                if (image != null && !image.isEnable() && transConfig.isJustLoadHitImage()) {
                    transferState.transferLoad(position);
                }
            }
        });
        // 只建好的当前页需要补加载（setCurrentItem 在页面建立前时）
        TransferImage currentImage = transAdapter.getImageItem(current);
        // When the adapter has not built the start page yet, the check waits for a later
        // message-loop pass, after the pager has created its pages.
        if (currentImage == null) {
            post(() -> {
                TransferImage image = transAdapter.getImageItem(viewPager.getCurrentItem());
                if (image != null && !image.isEnable()) {
                    transferState.transferLoad(viewPager.getCurrentItem());
                }
            });
        }
        IBackIndicator backIndicator = transConfig.getIndexIndicator();
        if (backIndicator != null) {
            // For both indicators, attach to this layout comes before onShow.
            backIndicator.attach(this);
            backIndicator.onShow(viewPager, transferee);
        }
        IActionIndicator actionIndicator = transConfig.getActionIndicator();
        if (actionIndicator != null) {
            actionIndicator.attach(this);
            actionIndicator.onShow(viewPager, transferee);
            actionIndicator.onShowAction(transConfig.isEditImages());
        }
    }

    /**
     * 原图显示后：点一下关闭
     */
    void bindOnOperationListener(TransferImage image, String url, int position) {
        // Any tap on this image closes the whole viewer through the listener, not just this page.
        image.setOnClickListener(v -> {
            if (layoutListener != null) {
                layoutListener.onDismiss();
            }
        });
    }

    /**
     * Called from the dialog's dismiss handler; the indicators are read from the config again, so
     * these are the same objects show() attached.
     */
    void removeIndicators() {
        if (transConfig.getIndexIndicator() != null) {
            transConfig.getIndexIndicator().onRemove();
        }
        if (transConfig.getActionIndicator() != null) {
            transConfig.getActionIndicator().onRemove();
        }
    }
}
