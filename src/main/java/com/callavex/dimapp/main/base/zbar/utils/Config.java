/*
 * Declares the preference key names for the scanner's auto-focus and invert-scan settings.
 */
package com.callavex.dimapp.main.base.zbar.utils;

public final class Config {

    /**
     * 延时对焦,反转相机方面
     */
    public static final String KEY_AUTO_FOCUS = "preferences_auto_focus";
    public static final String KEY_INVERT_SCAN = "preferences_invert_scan";

}
