package com.image.tilibrary.style;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.image.tilibrary.transfer.Transferee;

/**
 * 备注：该控件的目的，是为了提供返回操作的标题栏
 */

public interface IBackIndicator {

    /**
     * 添加到 FrameLayout
     */
    void attach(FrameLayout parent);

    /**
     * 显示
     */
    void onShow(ViewPager mPager, Transferee transferee);

    /**
     * 隐藏
     */
    void onHide();

    /**
     * 移除指示器
     */
    void onRemove();
}
