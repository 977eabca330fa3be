/*
 * Holds a state page's image id and default tip. StateLayout's bind hides the image when the id is
 * 0 and shows this tip when the caller gives none.
 */
package com.callavex.lib_core.statelayout.bean;

/**
 * What a state page shows: an image resource id (0 for none) and a tip text.
 */
public class BaseItem {

    private int resId;
    private String tip;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
