/*
 * Loading-state entry that sets only the tip and never an image resource id.
 */
package com.callavex.lib_core.statelayout.bean;

/**
 * 基础样式：只包含文字提示
 * 应用场景：加载页面
 */
public class LoadingItem extends BaseItem {

    public LoadingItem(String tip) {
        setTip(tip);
    }
}
