/*
 * Publishes app versions on a local backend and launches the splash screen, which shows a version
 * dialog. The test re-creates the screen while the dialog is up, then checks that exactly one
 * dialog remains and that it has no cancel button. Confirming it downloads the published APK and
 * starts an install intent, while the splash stays open. The local waitFor keeps draining the main
 * looper between sleeps, so posted callbacks from the download and the dialog can run.
 */
package com.callavex.dimapp.main.repository.file.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.callavex.dimapp.R;
import com.callavex.dimapp.application.DimApp;
import com.callavex.dimapp.busi_launch.view.LaunchActivity;
import com.callavex.dimapp.busi_launch.view.SplashActivity;
import com.callavex.dimapp.main.repository.file.FileManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    /**
     * The version code the tests treat as the installed app's own. Published versions are set
     * relative to it.
     */
    private static final int APP_VERSION_CODE = 4110101;

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Its base URL is set as dimapp.baseUrl, so the app's requests go to this server.
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Before
    public void sameVersionOnTheServer() {
        // Before each test, publishes a version with the app's own code and an empty APK, so a
        // test only sees a newer version if it publishes one.
        backend.publishVersion("4.11.01", APP_VERSION_CODE, 4000000, "", "dimapp-4.11.01.apk", new byte[0]);
    }

    @Test
    public void aForcedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // A 64 KiB body whose first two bytes are the ZIP signature PK. Its length is compared
        // with the downloaded file at the end.
        byte[] apk = new byte[64 * 1024];
        apk[0] = 'P';
        apk[1] = 'K';
        // The version code is 100 above the app's and the third value is one above it. The test
        // expects this combination to be treated as forced.
        backend.publishVersion("5.0.0", APP_VERSION_CODE + 100, APP_VERSION_CODE + 1, "必须升级", "dimapp-5.0.0.apk", apk);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting for the dialog first makes sure the recreate happens while the dialog is
        // showing.
        versionDialog(controller.get());
        // Turned while the dialog shows: the restored dialog closes and the new screen shows its own.
        controller.recreate();
        SplashActivity splash = controller.get();

        VersionInfoDialogFragment dialog = versionDialog(splash);
        // Idling runs the restored fragments' pending work, so the count below sees the state
        // after the restored dialog closes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, splash.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VersionInfoDialogFragment).count());
        View view = dialog.requireView();
        // A forced update hides the cancel button but keeps its space, so the only way on is the
        // positive button.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btn_cancle_versioninfo).getVisibility());
        view.findViewById(R.id.btn_positive_versioninfo).performClick();

        Intent install = nextStartedActivity();
        assertNotNull("the downloaded APK did not reach the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through a content URI from the app's file provider, not a file
        // path.
        assertEquals("com.insaic.func_version.fileprovider", install.getData().getAuthority());
        // The saved APK has the full published length, 65536 bytes.
        assertEquals(apk.length, FileManager.getApkFile("dimapp-5.0.0.apk").length());
        assertFalse("a forced update allows no going on", splash.isFinishing());
    }

    /**
     * Waits for a version dialog that has a view, then fails the test if none appeared.
     */
    private static VersionInfoDialogFragment versionDialog(SplashActivity splash) throws InterruptedException {
        waitFor(() -> find(splash) != null);
        VersionInfoDialogFragment dialog = find(splash);
        assertNotNull("no version dialog", dialog);
        return dialog;
    }

    private static VersionInfoDialogFragment find(SplashActivity splash) {
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so a dialog that is being removed after the
            // recreate is not returned.
            if (fragment instanceof VersionInfoDialogFragment && ((DialogFragment) fragment).getView() != null) {
                return (VersionInfoDialogFragment) fragment;
            }
        }
        return null;
    }

    private static Intent nextStartedActivity() throws InterruptedException {
        // Peeking leaves the intent queued, so the following get returns it and removes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs at most 100 rounds of a 100 ms sleep plus a main-looper idle, about ten seconds. It
     * returns quietly when the time runs out, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
