/*
 * Swaps which of two views is on screen, either at once or by starting a provider's hide animation
 * on the outgoing view and its show animation on the incoming one at the same moment. The outgoing
 * view is set GONE only when its hide animation ends, so both views are drawn while they cross
 * over.
 */
package com.callavex.lib_core.statelayout.helper;

import android.view.View;
import android.view.animation.Animation;

import com.callavex.lib_core.statelayout.anim.FadeScaleViewAnimProvider;
import com.callavex.lib_core.statelayout.anim.ViewAnimProvider;

/**
 * 动画工具类
 */

public class AnimationHelper {

    /**
     * 视图切换
     * @param animated 动画
     * @param animProvider 动画提供者
     * @param fromView 来自隐藏视图
     * @param toView 去往显示视图
     */
    public static void switchViewByAnim(boolean animated, ViewAnimProvider animProvider,
                                        final View fromView, final View toView) {

        // Returns early when both arguments are the same view, or both are null.
        if (fromView == toView) return;

        if (animated) {
            // A null provider falls back to the fade-plus-scale style.
            if (animProvider == null) animProvider = new FadeScaleViewAnimProvider();

            Animation hideAnim = null;
            Animation showAnim = null;
            hideAnim = animProvider.hideAnimation();
            showAnim = animProvider.showAnimation();

            if (fromView != null) {
                if (hideAnim != null) {
                    hideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            fromView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // With fill-after off, the animation's end transform is dropped once it
                    // finishes, so the view's own alpha and scale apply again when it is next
                    // shown.
                    hideAnim.setFillAfter(false);
                    fromView.startAnimation(hideAnim);
                } else {
                    fromView.setVisibility(View.GONE);
                }
            }

            if (toView != null) {
                // The incoming view has to be VISIBLE before startAnimation, or the show animation
                // would run on a view that isn't drawn.
                if (toView.getVisibility() != View.VISIBLE) {
                    toView.setVisibility(View.VISIBLE);
                }
                if (showAnim != null) {
                    showAnim.setFillAfter(false);
                    toView.startAnimation(showAnim);
                }
            }
        } else {
            // Without animation both visibility changes happen at once, and the provider is never
            // consulted.
            if (fromView != null) {
                fromView.setVisibility(View.GONE);
            }
            if (toView != null)
                toView.setVisibility(View.VISIBLE);
        }
    }
}
