/*
 * Callback interface for back, retry, full-screen and chat image actions; onRetry also receives an
 * int source.
 */
package com.obsarix.bdvideoplayer.listener;

public interface OnVideoControlListener {
    /**
     * 监听返回按钮
     */
    void onBack();

    /**
     * 监听重试按钮
     */
    void onRetry(int source);

    /**
     * 监听是否点击全屏按钮
     */
    void onFullScreen();

    //聊天将图片查看功能集成至此处
    void onChatImage();

}
