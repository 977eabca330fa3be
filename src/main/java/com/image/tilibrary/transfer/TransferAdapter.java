/*
 * Builds the image viewer's ViewPager pages and caches each page's container by position. Other
 * classes use the cache to reach a page's TransferImage or to add views such as progress bars. The
 * listener fires once when a page is first created. Destroying a page drops it from the cache, so
 * returning later builds a fresh page and fires the listener again.
 */
package com.image.tilibrary.transfer;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.image.tilibrary.view.image.TransferImage;

/**
 * 大图浏览的每一页：一个容器（放进度条）里放一张 TransferImage
 */
class TransferAdapter extends PagerAdapter {

    interface OnInstantiateItemListener {
        void onInstantiateItem(TransferImage image, int position);
    }

    private final int mCount;
    private final SparseArray<FrameLayout> mParents = new SparseArray<>();
    private final OnInstantiateItemListener mListener;

    TransferAdapter(int count, OnInstantiateItemListener listener) {
        this.mCount = count;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the container view itself, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout parent = mParents.get(position);
        if (parent == null) {
            parent = new FrameLayout(container.getContext());
            TransferImage image = new TransferImage(container.getContext());
            parent.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mParents.put(position, parent);
            container.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mListener != null) {
                mListener.onInstantiateItem(image, position);
            }
        } else if (parent.getParent() == null) {
            container.addView(parent);
        }
        return parent;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mParents.remove(position);
    }

    /**
     * 该页的图片控件，页面还没建立时为 null
     */
    TransferImage getImageItem(int position) {
        FrameLayout parent = mParents.get(position);
        // The image is added first, and addView without an index appends. Child 0 therefore stays
        // the image unless some view is inserted at index 0.
        return parent == null ? null : (TransferImage) parent.getChildAt(0);
    }

    /**
     * 该页的容器
     */
    FrameLayout getParentItem(int position) {
        return mParents.get(position);
    }
}
