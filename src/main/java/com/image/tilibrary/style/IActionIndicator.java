/*
 * Contract for an action bar that an image viewer places in a FrameLayout, driven by attach, show,
 * hide and remove calls plus a separate switch for its buttons.
 */
package com.image.tilibrary.style;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.image.tilibrary.transfer.Transferee;

public interface IActionIndicator {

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
     * 是否显示动作按钮
     * @param showActionBar
     */
    void onShowAction(boolean showActionBar);

    /**
     * 移除指示器
     */
    void onRemove();
}
