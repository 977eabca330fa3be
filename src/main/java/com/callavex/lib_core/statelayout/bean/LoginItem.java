/*
 * Login-state entry storing an image resource id and tip through inherited setters.
 */
package com.callavex.lib_core.statelayout.bean;

public class LoginItem extends BaseItem {
    public LoginItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }

}
