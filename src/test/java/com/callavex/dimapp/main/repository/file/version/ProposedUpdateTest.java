/*
 * Checks a proposed update. BackendServer publishes a newer version whose minimum stays below the
 * installed code. SplashActivity shows VersionInfoDialogFragment with the version in its title and
 * the recommend wording, and starts nothing while the dialog is open. Cancel must let the launch
 * chain go on to LaunchActivity. @Before republishes the installed version, so every test starts
 * with no update due.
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
public class ProposedUpdateTest {

    /**
     * The version code the app under test reports. Published versions are set relative to it.
     */
    private static final int APP_VERSION_CODE = 4110101;

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Before
    public void sameVersionOnTheServer() {
        // Publishing the installed code itself means no dialog is due unless a test publishes
        // something newer.
        backend.publishVersion("4.11.01", APP_VERSION_CODE, 4000000, "", "dimapp-4.11.01.apk", new byte[0]);
    }

    @Test
    public void aProposedUpdateCanBeDeclinedAndTheLaunchGoesOn() throws Exception {
        // The code is one above the installed 4110101, while the minimum 4000000 stays below it.
        // So the update is offered but not required.
        backend.publishVersion("4.12.00", APP_VERSION_CODE + 1, 4000000, "新功能", "dimapp-4.12.00.apk", new byte[0]);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        VersionInfoDialogFragment dialog = versionDialog(splash);
        View view = dialog.requireView();
        // The title combines a fixed prefix with the published version name, 4.12.00.
        assertEquals("发现新版本 4.12.00", ((TextView) view.findViewById(R.id.tv_title_versioninfo)).getText().toString());
        assertEquals("推荐更新", ((Button) view.findViewById(R.id.btn_positive_versioninfo)).getText().toString());
        // Nothing may be started while the dialog is up, because the launch chain waits for the
        // user's choice.
        assertNull("the chain waits for the user", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Declining must resume the chain, so the next started screen is LaunchActivity.
        view.findViewById(R.id.btn_cancle_versioninfo).performClick();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
    }

    private static VersionInfoDialogFragment versionDialog(SplashActivity splash) throws InterruptedException {
        waitFor(() -> find(splash) != null);
        VersionInfoDialogFragment dialog = find(splash);
        assertNotNull("no version dialog", dialog);
        return dialog;
    }

    private static VersionInfoDialogFragment find(SplashActivity splash) {
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            // Requires a non-null view, so the dialog returned is already inflated and its buttons
            // can be clicked.
            if (fragment instanceof VersionInfoDialogFragment && ((DialogFragment) fragment).getView() != null) {
                return (VersionInfoDialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Returns null if nothing starts within about 10 s; the caller's assertNotNull catches that.
     */
    private static Intent nextStartedActivity() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
