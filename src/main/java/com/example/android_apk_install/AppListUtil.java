/*
 * Static device checks. One lists the display labels of every installed package visible to
 * PackageManager. The others report whether certain binaries exist at fixed system paths.
 */
package com.example.android_apk_install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppListUtil {

    public static List<String> getInstalledAppNames(Context context) {
        List<String> appNameList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests basic PackageInfo only. Labels are then loaded one by one through the
        // shared PackageManager.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            // 获取应用名称
            String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            appNameList.add(appName);
        }

        return appNameList;
    }

    /**
     * True if a file named su exists in either fixed directory.
     */
    public static boolean isRooted() {
        return new File("/system/bin/su").exists() ||
                new File("/system/xbin/su").exists();
    }

    /**
     * Checks only a single fixed busybox path.
     */
    public static boolean isRooted2(){
         return new File("/system/bin/busybox").exists();
    }
}
