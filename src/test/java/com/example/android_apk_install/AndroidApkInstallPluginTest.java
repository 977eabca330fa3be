/*
 * Drives the APK plug-in through DartSide on the engine kept by FlutterManager, as Dart would,
 * against a BackendServer whose URL is put in dimapp.apkUrl. The single test runs in a fixed
 * order, and later steps reuse earlier state: the file path, the server and the calls recorded on
 * the channel. It first covers the installed app names, the root answer, and installing and
 * deleting an APK in the app's external files dir. It then covers a full download, the
 * notification permission round trip, the push sound copy and the settings screen. Finally the
 * port is given to a socket that cuts each reply short, then to nothing, then to a new server, so
 * two failed downloads are reported before a third completes.
 */
package com.example.android_apk_install;

import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;
import standin.backend.BackendServer;

/**
 * The APK plug-in on the app's engine, from the Flutter page: it tells Dart the names of the
 * installed apps and whether the phone is rooted, installs a downloaded APK through the system
 * installer (a missing one only toasts), deletes it, downloads one from the server, copies the push sound to the music folder, asks the page for the notification permission
 * (whose grant the page hands to the plug-ins, and the push plug-in tells Dart) and opens the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidApkInstallPluginTest {

    /**
     * Channel name used both to invoke the plug-in and to read the calls it sends back to Dart.
     */
    private static final String APK = "android_apk_install";

    /**
     * Static so the test can stop it and start a replacement on the same port near the end.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 leaves the choice of port to the server; the real port is read back from
        // getBaseUrl later, and apkUrl is set before any page is built.
        backend = new BackendServer(0);
        System.setProperty("dimapp.apkUrl", backend.getBaseUrl() + "app/apk/");
    }

    @Test
    public void thePluginAnswersDartAndHandsApksToTheInstaller() throws Exception {
        // A fake installed app with a known label, so the name list has an entry to look for.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.maps";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.nonLocalizedLabel = "地图导航";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // The page is built first; DartSide then works on the engine FlutterManager holds, which
        // the plug-in is attached to.
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());

        // The answer arrives as a call the plug-in sends back, not as a reply; calls are kept in
        // order, so index 0 is GET_INSTALLED_APPS and index 1 is IS_ROOTED, and the label appears
        // followed by a bar.
        dart.invokeMethod(APK, "getInstalledApkNames", null);
        assertTrue(dart.invokeMethod(APK, "isRooted", null).isAnswered());
        List<MethodCall> calls = dart.methodCalls(APK);
        assertEquals("GET_INSTALLED_APPS", calls.get(0).method);
        assertTrue(((String) ((Map<?, ?>) calls.get(0).arguments).get("installedAppNames")).contains("地图导航|"));
        assertEquals("IS_ROOTED", calls.get(1).method);
        assertEquals(false, ((Map<?, ?>) calls.get(1).arguments).get("isRooted"));

        Map<String, Object> apk = Map.of("apkName", "dim-2.0.apk");
        dart.invokeMethod(APK, "installApk", apk);
        // With no file in the external files dir, installApk only shows a toast and starts
        // nothing.
        assertEquals("安装文件不存在", ShadowToast.getTextOfLatestToast());
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "dim-2.0.apk");
        // An empty file is enough here: the installer intent is checked only by action, APK MIME
        // type and a URI ending in the file name.
        file.createNewFile();
        dart.invokeMethod(APK, "installApk", apk);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("dim-2.0.apk"));
        dart.invokeMethod(APK, "deleteApkPackage", apk);
        // Deleting the file means the download below must create it again at the same path.
        assertFalse(file.exists());

        // A 5000-byte body of sevens gives a known content to compare byte for byte.
        byte[] published = new byte[5000];
        Arrays.fill(published, (byte) 7);
        backend.serveFile("app/apk/dim-2.0.apk", published);
        dart.invokeMethod(APK, "downloadApk", apk);
        // The download finishes off the main thread, so the loop polls up to 100 times at 100 ms
        // (about 10 s), idling the main looper each time so posted results reach Dart.
        for (int i = 0; i < 100 && !hasCall(dart, "DOWNLOAD_APK_SUCCESS"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(hasCall(dart, "DOWNLOAD_APK_SUCCESS"));
        assertArrayEquals(published, Files.readAllBytes(file.toPath()));

        dart.invokeMethod(APK, "requestNotificationPermission", null);
        // The plug-in asks through the page, so the request is read from the activity's shadow.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // The page hands the answer to the plug-ins on its engine; the push plug-in tells Dart.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The first call on the push channel carries the result, here the word granted as its
        // argument.
        MethodCall answer = dart.methodCalls("plugins.callavex.com/yk_push").get(0);
        assertEquals("onPermissionResult granted", answer.method + " " + answer.arguments);

        dart.invokeMethod(APK, "downloadPushMp3", null);
        File sound = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "pushrepair.mp3");
        // Checked right after the call with no waiting, so the copy and its success call both
        // happen within invokeMethod.
        assertTrue(hasCall(dart, "DOWN_LOAD_PUSH_MP3_SUCCESS"));
        assertArrayEquals(Files.readAllBytes(sound.toPath()), page.getAssets().open("pushrepair.mp3").readAllBytes());

        // openSetting must both answer Dart and start the app details settings screen.
        assertTrue(dart.invokeMethod(APK, "openSetting", null).isAnswered());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // The connection drops after 100 bytes, then the server is gone: Dart hears of each
        // failure, and the part kept is resumed once the server is back.
        int port = URI.create(backend.getBaseUrl()).getPort();
        // Stopping frees the port so the dropping socket can bind to it; the plug-in keeps using
        // the same apkUrl.
        backend.stop();
        ServerSocket dropping = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // For each connection: one read of up to 4096 bytes of request, a 206 header promising
            // 5000 bytes, only 100 sent, and linger 0 so closing resets the connection; the loop
            // ends once accept throws after dropping.close().
            while (true) try (Socket socket = dropping.accept()) {
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write("HTTP/1.1 206 Partial Content\r\nContent-Length: 5000\r\n\r\n".getBytes());
                socket.getOutputStream().write(published, 0, 100);
                socket.setSoLinger(true, 0);
            } catch (IOException e) {
                return;
            }
        }).start();
        Map<String, Object> next = Map.of("apkName", "dim-2.1.apk");
        File nextFile = new File(file.getParentFile(), "dim-2.1.apk");
        dart.invokeMethod(APK, "downloadApk", next);
        // Exactly one new failure is reported, the earlier success count stays at one, and no file
        // exists under the new name.
        waitFor(() -> count(dart, "DOWNLOAD_APK_FAILED") == 1);
        assertEquals(1, count(dart, "DOWNLOAD_APK_FAILED"));
        assertEquals(1, count(dart, "DOWNLOAD_APK_SUCCESS"));
        assertFalse(nextFile.exists());
        // With the listener closed nothing answers on the port, which must give the second
        // failure.
        dropping.close();
        dart.invokeMethod(APK, "downloadApk", next);
        waitFor(() -> count(dart, "DOWNLOAD_APK_FAILED") == 2);
        assertEquals(2, count(dart, "DOWNLOAD_APK_FAILED"));
        // The new server takes the same port, so apkUrl still points at it and the third download
        // must deliver all 5000 bytes.
        backend = new BackendServer(port);
        backend.serveFile("app/apk/dim-2.1.apk", published);
        dart.invokeMethod(APK, "downloadApk", next);
        waitFor(() -> count(dart, "DOWNLOAD_APK_SUCCESS") == 2);
        assertArrayEquals(published, Files.readAllBytes(nextFile.toPath()));
    }

    /**
     * The channel keeps every call of the test, so counts accumulate; this is why the failures are
     * expected as 1 and then 2.
     */
    private static long count(DartSide dart, String method) {
        return dart.methodCalls(APK).stream().filter(call -> call.method.equals(method)).count();
    }

    private static boolean hasCall(DartSide dart, String method) {
        return dart.methodCalls(APK).stream().anyMatch(call -> call.method.equals(method));
    }
}
