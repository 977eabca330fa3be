/*
 * Keeps a running badge count in a static field and sends it to the Huawei launcher through a
 * content provider call. setBadgeNum adds a delta rather than setting an absolute value. For
 * example, a count of 3 followed by a call with -1 gives a badge of 2. Any failure while building
 * or sending the call is caught and ignored, and the counter keeps its new value.
 */
package com.callavex.dimapp.main.push.aliPush;

import android.net.Uri;
import android.os.Bundle;

import com.callavex.lib_core.util.AppUtil;

/**
 * @description: 角标全局管理
 */
public class HuaweiBgadeManager {
    private static HuaweiBgadeManager mSingleton;
    /**
     * Static, so it is shared across all callers and keeps its value until the process ends.
     */
    public static int BAGDE_COUNT = 0;

    private HuaweiBgadeManager() {
    }

    public static HuaweiBgadeManager getInstance() {
        if (null == mSingleton) {
            synchronized (HuaweiBgadeManager.class) {
                // Checking again inside the lock stops a thread that waited for the lock from
                // creating a second instance.
                if (null == mSingleton) {
                    mSingleton = new HuaweiBgadeManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 设置华为角标
     *
     * @param count
     */
    public void setBadgeNum(int count) {
        // Positive values add to the badge and negative values subtract from it.
        BAGDE_COUNT = BAGDE_COUNT + count;
        // Below zero, nothing is sent, but the negative total is kept. A later +1 from -2 reaches
        // -1 and still sends nothing.
        if (BAGDE_COUNT >= 0) {
            try {
                Bundle bunlde = new Bundle();
                bunlde.putString("package",AppUtil.getApp().getPackageName());
                // getLaunchIntentForPackage returns null when the app has no launcher activity;
                // the resulting exception lands in the catch block.
                bunlde.putString("class", AppUtil.getApp().getPackageManager().getLaunchIntentForPackage(AppUtil.getApp().getPackageName()).getComponent().getClassName());
                bunlde.putInt("badgenumber", BAGDE_COUNT);
                // The launcher reads the "package", "class" and "badgenumber" keys from this
                // bundle.
                AppUtil.getApp().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);
            } catch (Exception e) {
            }
        }
    }
}
