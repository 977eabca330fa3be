/*
 * Turns a brand code into the id of a raw resource by looking up a derived resource name at run
 * time through the application context. It returns null whenever the name cannot be resolved.
 */
package com.callavex.dimapp.busi_mine.util;

import android.content.Context;
import android.text.TextUtils;

import com.callavex.dimapp.application.BaseApplication;

import java.util.Locale;

/**
 * 品牌图标
 */
public class BrandUtil {

    /**
     * 根据品牌代码获取品牌图片（raw 资源）。
     * BrandView decodes the id with openRawResource, so the image of a brand is the raw resource
     * "brand_" + its code in lower case, any character that cannot be in a resource name written
     * as "_" (brand "SGM" → R.raw.brand_sgm, "FAW-VW" → R.raw.brand_faw_vw).
     *
     * @return the raw resource id, or null for an empty code or a brand without an image; BrandView
     * skips null entries
     */
    public static Integer brandDrawable(String brandCode) {
        // A null or empty code returns null before any resource lookup.
        if (TextUtils.isEmpty(brandCode)) {
            return null;
        }
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return null;
        }
        // Trimming first keeps surrounding spaces from turning into underscores. Locale.ROOT makes
        // the lower-casing the same on every device, whatever its language setting.
        String name = "brand_" + brandCode.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        // getIdentifier gives 0 when no raw resource has that name, and 0 is turned into null
        // here.
        return resId != 0 ? resId : null;
    }
}
