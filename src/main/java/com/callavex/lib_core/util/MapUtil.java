/*
 * Opens an address in an external map app, and checks whether a map package is installed. Callers
 * should check with checkMapAppsIsExist before calling the open methods, since startActivity
 * throws ActivityNotFoundException when no app handles the intent.
 */
package com.callavex.lib_core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class MapUtil {
    public static final String GAODE_PKG = "com.autonavi.minimap";
    public static final String BAIDU_PKG = "com.baidu.BaiduMap";

    public static void openGaoDe(Context context, String address) {
        // setPackage limits the VIEW intent to the package in GAODE_PKG, so no other app is
        // offered.
        Intent intent = new Intent(
                "android.intent.action.VIEW",
                Uri.parse("androidamap://poi?sourceApplication=insaic&keywords=" + address));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static void openBaidu(Context context, String address) {
        Intent intent = new Intent();
        intent.setData(
                Uri.parse("baidumap://map/geocoder?address=" + address + "&src=com.callavex.dimapp"));
        context.startActivity(intent);
    }

    public static boolean checkMapAppsIsExist(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package. The catch leaves
            // packageInfo null, which maps to false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
