/*
 * Finds where downloaded APK files live and launches the system installer for one. getApkFile
 * resolves a bare file name into the "apk" directory, using the top activity or the app as
 * context. installApp looks that file up and starts an ACTION_VIEW intent for it, and does nothing
 * when the file is missing.
 */
package com.callavex.dimapp.main.repository.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.callavex.lib_core.util.AppUtil;

import java.io.File;

/**
 * 文件管理
 */
public class FileManager {
    public static final String APK_DIR = "apk";

    //获取apk文件
    public static File getApkFile(String apkFileName) {
        return new File(getAppFilesPath(AppUtil.getTopActivityOrApp(), apkFileName));
    }


    /**
     * 获取路径目录
     *
     * @param context  上下文
     * @param fileName 文件名称
     * @return 文件完整路径
     */
    public static String getAppFilesPath(Context context, String fileName) {
        String dirPath;
        // A mounted external store gives the app-specific external "apk" folder; otherwise the
        // internal files dir plus "apk" is used. For example, "a.apk" becomes <dir>/apk/a.apk.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirPath = context.getExternalFilesDir(APK_DIR).getAbsolutePath();
        } else {
            dirPath = context.getFilesDir() + File.separator + APK_DIR;
        }
        File directory = new File(dirPath);

        Log.e("测试路径", dirPath);

        // The directory is created before the path is returned, so a writer can open the file
        // directly; the result of mkdirs is not checked.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        return dirPath + File.separator + fileName;
    }


    /**
     * 安装apk
     *
     * @param apkFileName apk文件名称
     * @param context     上下文
     */
    public static void installApp(String apkFileName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = getApkFile(apkFileName);
        // An absent file ends the call quietly, and no installer is shown.
        if (!file.exists()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, "com.insaic.func_version.fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
