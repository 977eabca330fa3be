/*
 * Connects the Flutter method channel "android_apk_install" to Android work: downloading,
 * installing and deleting APK files in the app-specific external files directory, reporting
 * installed app names and root status, opening this app's settings screen, requesting notification
 * permission and copying a bundled mp3 into the public Music folder. Most handlers reply to Dart
 * with a null result straight away and send the real outcome back as separate channel calls such
 * as DOWNLOAD_APK_PROGRESS. The context and channel are set when the plugin attaches to the
 * engine. The activity is set only while an activity is attached, so calls that use it need one
 * attached.
 */
package com.example.android_apk_install;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Engine callbacks set up the channel and context, and activity callbacks track the current
 * activity.
 */
public class AndroidApkInstallPlugin implements FlutterPlugin, MethodCallHandler,ActivityAware {
    /**
     * 接口 MethodChannel 方法的名称 --- 功能的定义
     */
    private static final String METHOD_DOWNLOAD_APK_PROGRESS = "DOWNLOAD_APK_PROGRESS";
    /**
     * Both the success and the failure event carry the APK file name as their argument.
     */
    private static final String METHOD_DOWNLOAD_APK_SUCCESS = "DOWNLOAD_APK_SUCCESS";
    private static final String METHOD_DOWNLOAD_APK_FAILED = "DOWNLOAD_APK_FAILED";

    /**
     * Sent with a map whose single key "installedAppNames" holds the pipe-joined name string.
     */
    private static final String METHOD_GET_INSTALLED_APPS = "GET_INSTALLED_APPS";
    private static final String METHOD_IS_ROOTED = "IS_ROOTED";
    private static final String TAG = "AndroidApkInstallPlugin";



    /**
     * installApk replaces this instance, while downLoadApk registers its listener on whichever
     * instance is current at that moment.
     */
    ApkInstallHelper apkInstallHelper;
    private MethodChannel channel;
    /**
     * Application context, cleared in onDetachedFromEngine.
     */
    private Context context;
    /**
     * Null between onDetachedFromActivityForConfigChanges and reattachment, and after
     * onDetachedFromActivity.
     */
    private Activity activity;

    /**
     * Request code passed to requestPermissions so the permission result can be matched to this
     * request.
     */
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 10010;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        Log.e(TAG, "-------------- onAttachedToEngine -----------------");
        // The channel name must match the one used on the Dart side, or calls never arrive here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "android_apk_install");
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
        apkInstallHelper = new ApkInstallHelper(context);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Dispatches on the method name, and any name not listed falls through to notImplemented.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        }
//        apkName  ------- 这是你的APK文件名   xxx.apk
        else if ("downloadApk".equals(call.method)) {
            String apkName = call.argument("apkName");
            Log.e(TAG, "----- apkName ----"+apkName);
            downLoadApk(apkName);
            // Replies null at once, and progress, success or failure arrive later through the
            // listener's channel events.
            result.success(null);
        }
//        apkName  ------- 这是你的APK文件名   xxx.apk
        else if ("deleteApkPackage".equals(call.method)) {
            String apkName = call.argument("apkName");
            // A null or empty name skips the delete but still reports success.
            if (!TextUtils.isEmpty(apkName)) {
                deleteApkPackage(apkName); // 删除指定的apk包名
            }
            result.success(null);
        }
//        apkName  ------- 这是你的APK文件名   xxx.apk
        else if ("installApk".equals(call.method)) {
            String apkName = call.argument("apkName");
            installApk(apkName);
            result.success(null);
        }
        else if("getInstalledApkNames".equals(call.method)) {
            Log.e("getInstalledApkNames","------ start ----");
            List<String> installedAppNames = AppListUtil.getInstalledAppNames(context);
            // Joins the names with a trailing separator; for ["A","B"] the string is "A|B|", and a
            // null or empty list gives "".
            StringBuilder sb = new StringBuilder();
            if (installedAppNames != null && installedAppNames.size() > 0) {
                for (String appName : installedAppNames) {
                    sb.append(appName).append("|");
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("installedAppNames", sb.toString());
            channel.invokeMethod(METHOD_GET_INSTALLED_APPS, map);
            result.success(null);
        }
        else if("isRooted".equals(call.method)) {
            Map<String, Boolean> map = new HashMap<>();
            // Short-circuit OR means isRooted2 runs only when isRooted returns false.
            map.put("isRooted",AppListUtil.isRooted() || AppListUtil.isRooted2());
            channel.invokeMethod(METHOD_IS_ROOTED, map);
            result.success(null);
        }
        else if("openSetting".equals(call.method)) {
            openSetting();
            result.success(null);
        }
        else if("requestNotificationPermission".equals(call.method)) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip
            // the request and still get a null success.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermission();
            }
            result.success(null);
        }
        else if ("downloadPushMp3".equals(call.method)) {

            Log.e(TAG, "downloadPushMp3 ------");
            // Uses the activity as the Context, so this needs an attached activity.
            File savedFile = copyAssetToSDCard(activity, "pushrepair.mp3", "pushrepair.mp3");
            // Null means the copy failed with an IOException, and then no success event is sent;
            // an already existing file counts as success.
            if (null != savedFile) {
                refreshMediaLibrary(savedFile);
                Log.e(TAG, "downloadPushMp3 ------ success !");
                // 发送保存成功的通知
                channel.invokeMethod("DOWN_LOAD_PUSH_MP3_SUCCESS", "success");
            }
            result.success(null);

        }
        else {
            result.notImplemented();
        }
    }

    private void refreshMediaLibrary(File file) {
        // This broadcast asks the media scanner to index the new file so media apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        activity.sendBroadcast(mediaScanIntent);
    }

    public static File copyAssetToSDCard(Context context, String assetFileName, String outputFileName) {
        InputStream is = null;
        FileOutputStream fos = null;
        File outputFile = null;
        try {
            is = context.getAssets().open(assetFileName);

            // The public shared Music directory, not app-private storage.
            String musicsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
            outputFile = new File(musicsPath, outputFileName);
            Log.e("FileUtils", "copyAssetToSDCard outputFile = " + outputFile.getAbsolutePath());
            // An existing file is returned without copying, so the asset is written at most once
            // per name.
            if (outputFile.exists()) {
                Log.e("FileUtils", "文件已存在！");
                return outputFile;
            }
            // Creates the Music directory if it does not exist yet.
            outputFile.getParentFile().mkdirs();
            fos = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, and only the bytes actually read are written from
            // the buffer.
            while ((length = is.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs and closes the streams before this null is returned.
            return null; // 如果发生异常，返回null表示操作失败
        } finally {
            // An error while closing is only printed and does not change the returned file.
            try {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputFile; // 返回输出文件
    }

    /**
     * 打开应用权限设置界面的方法
     */
    private void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<this app>" URI so the settings screen opens on this app's details.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void requestNotificationPermission() {
        // Asks only when the permission is not yet granted; the system shows the dialog and
        // reports back to the activity.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，需要请求权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_CODE_POST_NOTIFICATIONS);
        }
    }

    private void showNotification() {

        // 显示通知的逻辑
        Toast.makeText(activity, "Notification permission granted", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // After this the channel no longer delivers Dart calls to this plugin.
        channel.setMethodCallHandler(null);
        context = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        Log.d(TAG, "onAttachedToActivity");
        // Needed by the handlers that show UI, request permissions or send broadcasts through the
        // activity.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    public void installApk(String apkName){
        // A fresh helper is built from the current context for every install.
        apkInstallHelper = new ApkInstallHelper(context);
        try {
            // A NameNotFoundException is only printed, and the install goes ahead anyway.
            apkInstallHelper.getAppVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Same directory that downLoadApk writes to, so apkName must match the name used for the
        // download.
        File apkFile = new File(context.getExternalFilesDir(null), apkName);
        apkInstallHelper.installAPK(apkFile);
    }

    public void downLoadApk(String apkName) {
        Log.e(TAG, "----- downLoadApk ----"+apkName);
        // This first progress event is sent before the existence check.
        channel.invokeMethod(METHOD_DOWNLOAD_APK_PROGRESS, "准备去下载 : "+apkName);

        File publicDownloadFile = context.getExternalFilesDir(null);
        File publicDownloadPath = new File(publicDownloadFile, apkName);

        // If a file with this name already exists, only an "apk exists" progress message is sent,
        // with no success event and no download.
        if (publicDownloadPath.exists()) {
            Log.e(TAG, "----- downLoadApk ---- -- apk 已存在");
            channel.invokeMethod(METHOD_DOWNLOAD_APK_PROGRESS, "apk 已存在");
            return;
        }
        // Clears every .apk in the directory before downloading, so at most one downloaded APK is
        // kept at a time.
        deleteOlderPackage();  // 判断是否存在file  并且删除所有的apk

        // The listener turns the helper's callbacks into channel events and captures apkName to
        // tag success and failure.
        apkInstallHelper.setOnDownloadListener(new ApkInstallHelper.OnDownloadListener() {
            @Override
            public void downloadSuccess(boolean success) {
                if (success){
                    channel.invokeMethod(METHOD_DOWNLOAD_APK_SUCCESS, apkName);
                } else {
                    channel.invokeMethod(METHOD_DOWNLOAD_APK_FAILED, apkName);
                }
            }

            @Override
            public void downloadProgress(String progress) {
                channel.invokeMethod(METHOD_DOWNLOAD_APK_PROGRESS, progress);
            }
        });
        // The helper receives the target directory and file name separately.
        apkInstallHelper.downloadByContinue(publicDownloadFile,apkName);
    }
    private void deleteOlderPackage() {
        File publicDownloadFile = context.getExternalFilesDir(null);
        if (publicDownloadFile.exists()) {
            File[] files = publicDownloadFile.listFiles();
            Log.e(TAG, "file size = "+files.length);
            List fileList = Arrays.asList(files);
            for (Object file : fileList) {
                // The suffix check is case-sensitive, so a name ending in ".APK" and non-APK files
                // are kept.
                if (((File) file).getName().endsWith(".apk")) {
                    File f = (File)file;
                    f.delete();
                }
            }
        }
    }

    /**
     * Deletes one named file, and a missing file is a no-op; the delete result is not checked.
     */
    public void deleteApkPackage(String apkName) {
        File publicDownloadFile = context.getExternalFilesDir(null);
        File publicDownloadPath = new File(publicDownloadFile, apkName);
        if (publicDownloadPath.exists()) {
            publicDownloadPath.delete();
        }
    }

}
