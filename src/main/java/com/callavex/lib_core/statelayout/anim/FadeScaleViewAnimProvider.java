/*
 * Builds the show and hide animations for switching a state view: each pairs a fade with a scale
 * about the view's centre, both running together for 200 ms. Every call creates a new
 * AnimationSet, so each caller gets its own instance.
 */
package com.callavex.lib_core.statelayout.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 渐入渐出+放大缩小的动画样式 Fade
 */

public class FadeScaleViewAnimProvider implements ViewAnimProvider {

    @Override
    public Animation showAnimation() {
        // Passing true makes the set's interpolator drive both children, so the one
        // DecelerateInterpolator set below applies to alpha and scale alike.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        // Pivot 0.5 RELATIVE_TO_SELF is the view's centre; a view 200 px wide starts 20 px wide
        // and grows outward evenly.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.setDuration(200);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    @Override
    public Animation hideAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        // The reverse of the show scale, shrinking to a tenth about the same centre under the same
        // decelerating curve.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.setDuration(200);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }
}
