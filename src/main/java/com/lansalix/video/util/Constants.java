/*
 * Returns folder paths that end in a separator, so callers can append file names directly. Each
 * call recomputes the base and creates the folder if it is missing.
 */
package com.lansalix.video.util;

import android.content.Context;

import com.lansalix.video.VideoOptions;

import java.io.File;

/**
 * Folders of the module: getRecordPath holds photos, snapshots and recordings of cases (kept
 * until a case's pictures are uploaded), getRecordPath1 holds downloads such as an update APK.
 * Both live in the app's external files folder, or its internal one when there is none, and are
 * made on first use.
 */
public class Constants {

    private static File base() {
        Context context = VideoOptions.getAppInstance();
        if (context == null) {
            // Without an app context the folder goes under the JVM temp directory.
            return new File(System.getProperty("java.io.tmpdir"), "lansalix_video");
        }
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal fallback.
        return dir != null ? dir : context.getFilesDir();
    }

    private static String dir(String name) {
        File dir = new File(base(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    public static String getRecordPath() {
        return dir("record");
    }

    public static String getRecordPath1() {
        return dir("download");
    }
}
