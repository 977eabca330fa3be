package com.image.tilibrary.style;

import android.widget.FrameLayout;

/**
 * @description: 进度条指示器
 */

public interface IProgressIndicator {

    /**
     * 添加到 ParentContainer
     */
    void attach(int position, FrameLayout parent);

    /**
     * 隐藏进度条
     */
    void hideView(int position);

    /**
     * 开始加载
     */
    void onStart(int position);

    /**
     * 加载进度
     */
    void onProgress(int position, int progress);

    /**
     * 加载完成
     */
    void onFinish(int position);

}
