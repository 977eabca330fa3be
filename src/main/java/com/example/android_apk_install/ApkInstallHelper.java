/*
 * Fetches an APK over HTTP from a base address plus a file name, and hands a finished file to the
 * system installer. There are two download paths. downloadAPK streams the whole body into a ".tmp"
 * file. downloadByContinue reads the length and starts DownLoadTask2, which requests a byte range
 * and writes into a ".temp" file from an offset kept in private SharedPreferences, so a broken
 * transfer can resume. Both paths run on background threads and rename the partial file to the
 * bare file name only at the end. They report through OnDownloadListener by posting to the main
 * looper, and installAPK is called separately once a file exists.
 */
package com.example.android_apk_install;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkInstallHelper {

    private static final String TAG = "ApkInstallHelper";

    /**
     * Base address, which the dimapp.apkUrl system property can replace. The file name is appended
     * directly, so the base must end with a slash.
     */
    private static final String URL_PATH = System.getProperty("dimapp.apkUrl", "https://files.vendor.example/app/apk/");

    private final Context context;
    /**
     * Worker threads read this field. Every callback is posted to the main looper and is skipped
     * if the field is null at that moment.
     */
    public OnDownloadListener onDownloadListener;

    private static final String SP_NAME = "DIM_APK_DOWNLOAD";
    /**
     * Holds the last byte offset written by DownLoadTask2. It is read only while the .temp file
     * still exists, and it is wiped after a successful rename.
     */
    private static final String SP_KEY = "DOWNLOAD_BYTES_SO_FAR";
    private final SharedPreferences sharedPreferences;

    public ApkInstallHelper(Context context) {
        this.context = context;
        this.sharedPreferences = context
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * 使用断点续传技术下载
     */
    public void downloadByContinue(File downloadFileFolder, String fileName) {
        // Runs on its own thread because opening the connection and reading the length does
        // network I/O.
        new Thread(() -> {
            String url = URL_PATH + fileName;
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) TrackInstrument.trackHttpUrlConnection((new URL(url)).openConnection());
                connection.setConnectTimeout(20000);
                connection.setRequestMethod("GET");
                // Asking for the length makes the connection send the request. The value becomes
                // the range end passed to the task.
                int totalLength = connection.getContentLength();
                File syFile = new File(downloadFileFolder, fileName + ".temp");
                long lastLength = 0;
                // If no .temp file is left, the saved offset is ignored and the range starts at
                // byte 0, as after a successful run has cleared the preferences.
                if (syFile.exists()) {
                    lastLength = sharedPreferences.getLong(SP_KEY, 0);
                }
                DownLoadTask2 downLoadTask = new DownLoadTask2(url, fileName, lastLength, totalLength, downloadFileFolder);
                Thread task = new Thread(downLoadTask);
                task.setName("appDownloadThread");
                task.start();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * @param downloadFileFolder 文件存放的文件夹
     */
    public void downloadAPK(File downloadFileFolder, String fileName) {
        // Any leftover partial file is removed first, so this path always starts from byte 0 and
        // never resumes.
        File tempFile = new File(downloadFileFolder, fileName + ".tmp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        Thread downLoadThread = new Thread(() -> {
            try {
                long startTime = System.currentTimeMillis();
                String path = URL_PATH + fileName;
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) TrackInstrument.trackHttpUrlConnection(url.openConnection());
                conn.setConnectTimeout(1000 * 30);
                conn.setReadTimeout(1000 * 30);
                conn.connect();
                long fileSize = conn.getContentLength();
                int code = conn.getResponseCode();
                // Only a 200 response is streamed. Any other code reports failure.
                if (code == 200) {
                    InputStream inStream = conn.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    long total = 0;
                    while ((len = inStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        total += len;
                        // Integer percentage: 2048 of 8192 bytes gives 25. It is only logged here
                        // and is not passed to downloadProgress.
                        int progress = (int) (100 * total / fileSize);
                        Log.e(TAG, " downloading progress = " + progress);
                    }
                    fileOutputStream.close();
                    inStream.close();
                    conn.disconnect();
                    long endTime = System.currentTimeMillis();

                    Log.e(TAG, "--------------\u4e0b\u8f7d\u5b8c\u6210-------------" + (endTime - startTime));

                    // The bare file name appears only after the whole body has been written and
                    // both streams closed.
                    if (tempFile.renameTo(new File(downloadFileFolder, fileName))) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Log.e(TAG, "--------------\u5b8c\u6210-------------" + (endTime - startTime));
                            if (onDownloadListener != null) {
                                onDownloadListener.downloadSuccess(true);
                            }
                        });
                    } else {
                        Log.e(TAG, "\u91cd\u547d\u540d\u5931\u8d25\uff01\uff01\uff01");
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (onDownloadListener != null) {
                                onDownloadListener.downloadSuccess(false);
                            }
                        });
                    }
                } else {
                    Log.e(TAG, "--------------\u4e0b\u8f7d\u51fa\u9519-------------responseCode = " + code + " , url = " + path);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (onDownloadListener != null) {
                            onDownloadListener.downloadSuccess(false);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (onDownloadListener != null) {
                        onDownloadListener.downloadSuccess(false);
                    }
                });
            }
        });
        downLoadThread.start();
    }

    /**
     * 安装APK方法
     *
     * @param file 要安装的APK文件
     */
    public void installAPK(File file) {
        Log.e(TAG, "--------------installAPK------------- path " + file.getAbsolutePath());
        // A missing or unreadable file only shows a toast, and no intent is sent.
        if (!file.exists() || !file.canRead()) {
            Toast.makeText(context, "\u5b89\u88c5\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_LONG).show();
            return;
        }
        // The Uri authority below is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException if no matching provider covers the file's directory.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag lets the installer read the content Uri, and FLAG_ACTIVITY_NEW_TASK allows
        // starting the activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 通过FileProvider创建一个content类型的Uri
        intent.setDataAndType(FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider",
                        file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Inner class, so it can update the shared offset and reach the outer listener. It downloads
     * bytes startPosition through endPosition into destFile/fileName.temp and renames the file
     * when done.
     */
    class DownLoadTask2 implements Runnable {

        private final String url;
        private final String fileName;
        private final long startPosition;
        private final long endPosition;
        private final File destFile;

        public DownLoadTask2(String url, String fileName, long startPosition, long endPosition, File destFile) {
            this.url = url;
            this.fileName = fileName;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.destFile = destFile;
        }

        @Override
        public void run() {
            Log.e("DownLoadTask2", Thread.currentThread().getName() + " , startPosition >>> " + startPosition + " , endPosition = " + endPosition);
            File syfilePath = new File(destFile, fileName + ".temp");
            RandomAccessFile raf;
            HttpURLConnection conn;
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                long startTime = System.currentTimeMillis();
                conn = (HttpURLConnection) TrackInstrument.trackHttpUrlConnection(new URL(url).openConnection());
                conn.setConnectTimeout(1000 * 5);
                conn.setRequestMethod("GET");
                // Asks for bytes from the saved offset to the given end. Resuming at 512000 of
                // 1024000 sends bytes=512000-1024000.
                conn.setRequestProperty("Range", "bytes=" + startPosition
                        + "-" + endPosition);
                int code = conn.getResponseCode();
                conn.getContentLength();
                // Only 206 Partial Content is accepted. Any other reply, including a full 200
                // body, is reported as failure before the file is opened.
                if (206 == code) {
                    raf = new RandomAccessFile(syfilePath, "rw");
                } else {
                    Log.e(TAG, "--------------\u4e0b\u8f7d\u51fa\u9519-------------responseCode = " + code + " , url = " + url);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (onDownloadListener != null) {
                            onDownloadListener.downloadSuccess(false);
                        }
                    });
                    return;
                }

                // Writing starts at the resume offset, so bytes already on disk before it stay in
                // place.
                raf.seek(startPosition);
                byte[] buffer = new byte[1024];
                int len;
                InputStream is = conn.getInputStream();
                long hasReadLength = startPosition;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        hasReadLength += len;
                        // The offset is saved after every chunk of at most 1024 bytes. apply
                        // writes asynchronously, so the stored value can briefly trail what is on
                        // disk.
                        sharedPreferences.edit().putLong(SP_KEY, hasReadLength).apply();
                        // 512000 of 1024000 bytes gives "50%". The string goes to downloadProgress
                        // on the main thread.
                        String progress = (100 * hasReadLength / endPosition) + "%";
                        Log.e("DownLoadTask2", Thread.currentThread().getName() + " , progress >>> " + progress);
                        if (onDownloadListener != null) {
                            handler.post(() -> onDownloadListener.downloadProgress(progress));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(" Error:", String.valueOf(e.getMessage()));
                    // Wrapping the error lets the outer IOException handler report failure, while
                    // finally still closes both the stream and the file.
                    throw new IOException(e);
                } finally {
                    is.close();
                    raf.close();
                }

                long endTime = System.currentTimeMillis();
                long consumeTime = endTime - startTime;
                Log.e("DownLoadTask2", Thread.currentThread().getName() + " time = " + consumeTime);

                Log.e(TAG, "--------------\u4e0b\u8f7d\u5b8c\u6210-------------");

                if (syfilePath.renameTo(new File(destFile, fileName))) {
                    // Clears every key in this preferences file, so a later resumable download
                    // starts from 0.
                    sharedPreferences.edit().clear().apply();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (onDownloadListener != null) {
                            onDownloadListener.downloadSuccess(true);
                        }
                    });
                } else {
                    Log.e(TAG, syfilePath.getAbsolutePath() + " , \u91cd\u547d\u540d\u5931\u8d25");
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (onDownloadListener != null) {
                            onDownloadListener.downloadSuccess(false);
                        }
                    });
                }
            } catch (IOException e) {
                Log.d(" Error:", String.valueOf(e.getMessage()));
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (onDownloadListener != null) {
                        onDownloadListener.downloadSuccess(false);
                    }
                });
            }
        }
    }


    /**
     * Both callbacks arrive on the main thread. downloadSuccess(true) comes only after a
     * successful rename. downloadProgress receives strings like "50%" and is called only by
     * DownLoadTask2.
     */
    public interface OnDownloadListener {
        void downloadSuccess(boolean isSuccess);

        void downloadProgress(String progress);
    }

    /**
     * 获取app版本号
     */
    public void getAppVersion() throws PackageManager.NameNotFoundException {
        // Only logs versionCode and returns nothing. getPackageInfo throws NameNotFoundException
        // if the package is not found.
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                Log.e(TAG, "version >>> " + pi.versionCode);
            }
        }
    }

}
