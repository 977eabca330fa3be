/*
 * Chooses and sizes the one-key login auth page. init picks a subclass by type. Each subclass's
 * configAuthPage first reads the screen size in dp for portrait, then derives the page width and
 * height from it. Call configAuthPage before the getters, which otherwise return 0.
 */
package com.example.onekey_login.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录授权页的界面配置，按类型选择：4 为底部弹窗，其余为全屏竖屏
 */
public abstract class BaseUIConfig {

    public static final int TYPE_FULL_PORT = 0;
    public static final int TYPE_DIALOG_BOTTOM = 4;

    protected final Activity mActivity;
    protected final PhoneNumberAuthHelper mAuthHelper;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;
    /**
     * 授权页的宽高（dp），configAuthPage 计算
     */
    protected int mAuthPageWidthDp;
    protected int mAuthPageHeightDp;

    protected BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    /**
     * Every type except TYPE_DIALOG_BOTTOM, including unknown values, gives the full-screen
     * portrait config.
     */
    public static BaseUIConfig init(int uiType, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (uiType) {
            case TYPE_DIALOG_BOTTOM:
                return new DialogBottomConfig(activity, authHelper);
            default:
                return new FullPortConfig(activity, authHelper);
        }
    }

    /**
     * 唤起授权页前配置授权页
     */
    public abstract void configAuthPage();

    public int getAuthPageWidthDp() {
        return mAuthPageWidthDp;
    }

    public int getAuthPageHeightDp() {
        return mAuthPageHeightDp;
    }

    /**
     * 按授权页方向取屏幕宽高（dp）
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        // Without an activity, the screen size keeps its previous value, which is 0 at first.
        if (mActivity == null) {
            return;
        }
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // Pixels are divided by density and truncated, so 1080 px at density 3 gives 360 dp.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        int heightDp = (int) (metrics.heightPixels / metrics.density);
        int rotation = mActivity.getResources().getConfiguration().orientation;
        boolean landscape = rotation == Configuration.ORIENTATION_LANDSCAPE;
        boolean wantPortrait = authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Sizes are swapped when the device is landscape and portrait is wanted, or portrait while
        // another orientation is wanted. Example: landscape 2340×1080 px at density 3 is 780×360
        // dp, stored as 360 wide and 780 high for a portrait page.
        if (landscape == wantPortrait) {
            // 当前方向与授权页方向不同，宽高互换
            mScreenWidthDp = heightDp;
            mScreenHeightDp = widthDp;
        } else {
            mScreenWidthDp = widthDp;
            mScreenHeightDp = heightDp;
        }
    }

    /**
     * 底部弹窗：宽度为屏幕宽，高度为屏幕高的 0.65
     */
    static class DialogBottomConfig extends BaseUIConfig {
        DialogBottomConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
            super(activity, authHelper);
        }

        @Override
        public void configAuthPage() {
            updateScreenSize(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mAuthPageWidthDp = mScreenWidthDp;
            // The result is truncated to int, so a screen 780 dp high gives 507 dp.
            mAuthPageHeightDp = (int) (mScreenHeightDp * 0.65f);
        }
    }

    /**
     * 全屏竖屏
     */
    static class FullPortConfig extends BaseUIConfig {
        FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
            super(activity, authHelper);
        }

        @Override
        public void configAuthPage() {
            updateScreenSize(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mAuthPageWidthDp = mScreenWidthDp;
            mAuthPageHeightDp = mScreenHeightDp;
        }
    }
}
