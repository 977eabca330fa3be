/*
 * Empty-state entry storing an image resource id and tip through inherited setters.
 */
package com.callavex.lib_core.statelayout.bean;

/**
 * 基础样式：包含图片和文字提示
 * 应用场景：空页面
 */
public class EmptyItem extends BaseItem {

    public EmptyItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
