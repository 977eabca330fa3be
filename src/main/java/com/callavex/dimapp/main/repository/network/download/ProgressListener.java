package com.callavex.dimapp.main.repository.network.download;

/**
 * 读取响应体时的进度监听
 */
public interface ProgressListener {

    /**
     * @param progress 已读取字节数
     * @param total    总字节数，未知时为 -1
     * @param done     是否读取完毕
     */
    void onProgress(long progress, long total, boolean done);
}
