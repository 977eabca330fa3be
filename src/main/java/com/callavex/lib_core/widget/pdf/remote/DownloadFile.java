package com.callavex.lib_core.widget.pdf.remote;

public interface DownloadFile {

    /**
     * download
     * <p>
     * 下载
     * @param pdfFolder  the path of pdf file stored
     * @param fileName file name
     */
    void download(String pdfFolder, String fileName);


    /**
     * Callbacks a download reports through; onProgressUpdate carries progress against total, so
     * callers derive a ratio rather than assume a percentage.
     */
    interface Listener{

        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);

    }
}
