/*
 * Contract for reporting a file download: a progress percentage, completion, success with the
 * saved file name, and an error message.
 */
package com.callavex.dimapp.main.repository.network.download;

/**
 * 文件下载回调
 */
public interface IDownloadCallBack {

    /**
     * 下载进度，0-100
     */
    void onProgress(int progress);

    void onCompleted();

    /**
     * 下载成功
     *
     * @param fileName 保存的文件名
     */
    void onDownLoadSuccess(String fileName);

    void onError(String msg);
}
