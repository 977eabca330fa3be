/*
 * Supplies plain 200 ms fade animations with no scaling: showing eases out from alpha 0 to 1, and
 * hiding runs from 1 to 0.
 */
package com.callavex.lib_core.statelayout.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 渐入渐出动画样式 Fade
 */

public class FadeViewAnimProvider implements ViewAnimProvider {

    @Override
    public Animation showAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public Animation hideAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        // Hide speeds up then slows down, unlike the decelerate-only curve in showAnimation.
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }
}
