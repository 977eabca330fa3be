/*
 * Thin wrapper that turns a color resource id into its ARGB int through ContextCompat.
 */
package com.callavex.lib_core.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResourceUtil {

    /**
     * 根据一个color的资源id获取值
     *
     * @param context
     * @param id
     * @return
     */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
