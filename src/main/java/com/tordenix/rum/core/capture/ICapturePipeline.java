/*
 * Declares a capture component that keeps pending items of type T, reports whether any are still
 * waiting, and receives install and uninstall callbacks. Its busy or idle state is pushed to
 * registered listeners through notifyPipelineStateChanged.
 */
package com.tordenix.rum.core.capture;

import com.tordenix.rum.android.sdk.capture.ICapture;

public interface ICapturePipeline<T> extends ICapture {

    /**
     * 管道状态改变监听器
     */
    interface PipelineStateListener {
        void onPipelineStateChanged(PipelineState pipelineState);
    }

    /**
     * 加入待处理数据T
     */
    void addProcessingData(T data);
    /**
     * 移除待处理数据T
     */
    void removeProcessingData(T data);

    /**
     * 判断是否有待处理数据T
     */
    boolean isProcessingData();


    /**
     * 是否启用
     */
    boolean enabled();

    /**
     * 安装完成时触发
     */
    void onInstalled();

    /**
     * 卸载时触发
     */
    void onUninstall();


    /**
     * 管道状态改变时触发
     */
    void notifyPipelineStateChanged(PipelineState pipelineState);

    /**
     * 监听管道状态改变
     */
    void registerPipelineStateChanged(PipelineStateListener stateListener);

    /**
     * 取消监听管道状态改变
     */
    void unregisterPipelineStateChanged(PipelineStateListener stateListener);

    /**
     * There are only two states, so a listener has no separate value for a stopped, failed or
     * uninstalled pipeline.
     */
    enum PipelineState {
        /**
         * 空闲中
         */
        IDLE,
        /**
         * 正在处理数据中
         */
        PROCESSING,
    }
}
