/*
 * Each download call starts its own thread. That thread creates missing parent folders, requires a
 * 2xx response and streams the body into the .part file while reporting progress. It then replaces
 * the target by deleting it and renaming the part file. Any exception deletes the part file and
 * reports failure, and the connection is disconnected in every case. Every result goes through
 * post.
 */
package com.callavex.lib_core.widget.pdf.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HttpURLConnection on a worker thread into destinationPath (through a
 * ".part" file, so a broken download never leaves a half file under the final name). The
 * listener is called on the given handler's thread.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {
    /**
     * Used for both the connect and the read timeout, so the connection fails if either takes
     * longer than 30 s.
     */
    private static final int TIMEOUT_MS = 30_000;
    private static final int BUFFER = 8 * 1024;

    private final Context context;
    private final Handler uiThread;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler uiThread, Listener listener) {
        this.context = context;
        this.uiThread = uiThread;
        this.listener = listener;
    }

    /**
     * @param url             the file's address
     * @param destinationPath where the file is written
     */
    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            File target = new File(destinationPath);
            File part = new File(destinationPath + ".part");
            try {
                File dir = target.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                // Any non-2xx code, such as 404, goes to the catch before anything is written.
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                // -1 when the server sends no length; progress then reports total equal to the
                // bytes read so far, so it always shows complete.
                final int total = connection.getContentLength();
                int done = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[BUFFER];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // A final copy for the lambda. Progress is posted once per read, each read
                        // at most 8 KiB.
                        final int current = done;
                        post(() -> listener.onProgressUpdate(current, total > 0 ? total : current));
                    }
                }
                // The old file is deleted only after the whole body was written, so a failed
                // download leaves any earlier copy in place.
                if (target.exists() && !target.delete()) {
                    throw new IOException("cannot replace " + target);
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot move the download to " + target);
                }
                post(() -> listener.onSuccess(url, target.getAbsolutePath()));
            } catch (final Exception e) {
                // Runs whether or not the part file was ever created; e is final so the posted
                // lambda can use it.
                part.delete();
                post(() -> listener.onFailure(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "pdf-download").start();
    }

    private void post(Runnable r) {
        // Without a listener, progress and results are dropped.
        if (listener == null) {
            return;
        }
        if (uiThread != null) {
            uiThread.post(r);
        } else {
            // Without a handler, the listener runs on the download thread itself.
            r.run();
        }
    }
}
