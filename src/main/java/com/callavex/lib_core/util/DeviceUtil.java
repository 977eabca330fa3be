/*
 * Gathers device facts: static reads of brand, model, system version, Android id and screen size,
 * plus a ROM string computed once when the class loads. A lazily created singleton holds the
 * per-app device id. getDeviceId prefers the Android id and otherwise reads or creates a UUID
 * through SPManager. It caches the result in the instance, so later calls read neither Settings
 * nor the preferences again.
 */
package com.callavex.lib_core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.RomUtils;
import com.callavex.lib_core.sharedpreferences.SPManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Device facts sent with every request (brand, model, system version, ROM) and the screen size.
 */
public class DeviceUtil {

    /**
     * The vendor ROM and its version, e.g. "huawei 12.0.0"; read once when the class loads.
     */
    public static String manufactorySystem = readManufactorySystem();

    /**
     * Key of the generated id kept for devices that give no usable Android id.
     */
    private static final String DEVICE_UUID_SP = "device_uuid_sp";
    /**
     * The Android id that a batch of old devices all report, so it identifies nothing.
     */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private static volatile DeviceUtil instance;
    private String deviceId;

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        if (instance == null) {
            synchronized (DeviceUtil.class) {
                if (instance == null) {
                    instance = new DeviceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A stable id of this device for this app: the Android id when it is usable, otherwise a
     * random UUID generated once and kept in the preferences.
     */
    public synchronized String getDeviceId() {
        // Being synchronized keeps two threads from each generating a different UUID on first use.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String androidId = getAndroidID();
        if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
            deviceId = androidId;
            return deviceId;
        }
        Context context = AppUtil.getApp();
        // A value of another type under this key makes SPManager.get return the "" default, which
        // leads to a new id being stored.
        String saved = (String) SPManager.get(context, DEVICE_UUID_SP, "");
        if (TextUtils.isEmpty(saved)) {
            // Removing the dashes leaves 32 lowercase hex characters.
            saved = UUID.randomUUID().toString().replace("-", "");
            // synPut commits before returning, so the id is written to the file before it is
            // handed out.
            SPManager.synPut(context, DEVICE_UUID_SP, saved);
        }
        deviceId = saved;
        return deviceId;
    }

    /**
     * 手机厂商, upper-cased ("HUAWEI", "XIAOMI", "OPPO"), so it can be compared with fixed names.
     */
    public static String getDeviceBrand() {
        String brand = Build.BRAND;
        // Locale.ROOT keeps the upper-casing the same whatever language the device uses.
        return brand == null ? "" : brand.toUpperCase(Locale.ROOT);
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号, e.g. "12"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(AppUtil.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", which getDeviceId treats as unusable.
        return id == null ? "" : id;
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static String readManufactorySystem() {
        RomUtils.RomInfo romInfo = RomUtils.getRomInfo();
        if (romInfo == null) {
            return "";
        }
        String name = romInfo.getName() == null ? "" : romInfo.getName();
        String version = romInfo.getVersion() == null ? "" : romInfo.getVersion();
        // trim removes the joining space when the name or version is empty, so a name with no
        // version gives just the name.
        return (name + " " + version).trim();
    }
}
