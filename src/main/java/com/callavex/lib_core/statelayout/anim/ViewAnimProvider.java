package com.callavex.lib_core.statelayout.anim;

import android.view.animation.Animation;

/**
 * 动画提供者接口
 */

public interface ViewAnimProvider {
    /**
     * show 动画
     * @return 显示动画
     */
    Animation showAnimation();

    /**
     * hide 动画
     * @return 隐藏动画
     */
    Animation hideAnimation();
}
