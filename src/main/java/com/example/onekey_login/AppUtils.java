/*
 * Converts between dp and pixels with the display density, and reads screen width and height in
 * pixels. The conversions fall back to the unscaled input when the density cannot be read.
 */
package com.example.onekey_login;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If resources are unavailable, the dp value is truncated and returned unscaled, as if
            // the density were 1.
            return (int) dpValue;
        }
        // Adding 0.5 rounds to nearest. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        // For example, 28px at density 2.75 gives 10.18 + 0.5, which truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }


    //获取屏幕宽度
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager, the metrics stay at their defaults and 0 is returned.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    //获取屏幕高度
    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Same fallback as the width method: with no WindowManager the height is 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

}
