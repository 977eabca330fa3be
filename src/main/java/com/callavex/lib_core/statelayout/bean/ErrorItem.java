/*
 * Error-state entry storing an image resource id and tip through inherited setters.
 */
package com.callavex.lib_core.statelayout.bean;

/**
 * 基础样式：包含图片和文字提示
 * 应用场景：错误页面
 */
public class ErrorItem extends BaseItem {

    public ErrorItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
