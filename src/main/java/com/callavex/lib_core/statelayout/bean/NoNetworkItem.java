/*
 * No-network entry storing an image resource id and tip through the inherited setters.
 */
package com.callavex.lib_core.statelayout.bean;

/**
 * 基础样式：包含图片和文字提示
 * 应用场景：无网络页面
 */
public class NoNetworkItem extends BaseItem {

    public NoNetworkItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
