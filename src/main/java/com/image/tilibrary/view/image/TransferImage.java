/*
 * An image view for the viewer that starts not clickable and records a rotation angle; enable()
 * both marks the page as loaded and makes it clickable.
 */
package com.image.tilibrary.view.image;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 大图浏览中的一张图：原图加载完成前不响应点击（enable 后才响应），可按角度旋转显示
 */
public class TransferImage extends AppCompatImageView {

    private boolean mEnabled;
    private int mDegrees;

    public TransferImage(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setClickable(false);
    }

    /**
     * 原图已显示，可以响应操作
     */
    public void enable() {
        mEnabled = true;
        setClickable(true);
    }

    public boolean isEnable() {
        return mEnabled;
    }

    /**
     * 当前旋转的角度（0、90、180、270）
     */
    public int getDegrees() {
        return mDegrees;
    }

    public void setDegrees(int degrees) {
        // Folding into 0..359 also handles negatives: -90 becomes 270 and 450 becomes 90; the
        // view's own rotation is set to the same value.
        mDegrees = ((degrees % 360) + 360) % 360;
        setRotation(mDegrees);
    }
}
