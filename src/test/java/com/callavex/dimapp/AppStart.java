/*
 * Runs the app's launch path under Robolectric with native graphics. It follows every activity
 * start the launch causes, until no new screen opens for QUIET_MILLIS or MAX_MILLIS pass in total.
 * The backend address reaches the app as a system property before any activity is built. open
 * turns each started Intent into a live activity. collectTexts gathers the visible text of the
 * last screen, and its decor view is drawn into a PNG.
 */
package com.callavex.dimapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import standin.backend.BackendServer;

/**
 * Starts the app as a phone's launcher would, under Robolectric: the manifest's Application, then
 * its launcher activity, then each screen that the launch chain opens, against the backend
 * stand-in. Prints what the last screen
 * shows and writes a screenshot of it. Run it with README's start command; it is not one of the
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * How long no new screen may open before the chain counts as settled.
     */
    private static final long QUIET_MILLIS = 4000;
    /**
     * Hard cap on the whole wait, so a chain of screens that keeps opening others still ends.
     */
    private static final long MAX_MILLIS = 30000;

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0);
        // Set before the launcher activity is built, so code that reads dimapp.baseUrl at start-up
        // already sees the local server.
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
        System.out.println("Backend stand-in: " + backend.getBaseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks for activities with MAIN and LAUNCHER in this package. found.get(0) throws if the
        // manifest declares none, and with several the first one wins.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Intent intent = launcher.setClassName(launcher.getPackage(), found.get(0).activityInfo.name);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Activity screen = open(intent);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long start = System.currentTimeMillis();
        // The quiet timer starts at the first screen, so a launch that opens nothing stops after
        // QUIET_MILLIS.
        long lastChange = start;
        // For example, if screens open at 1 s and 3 s, the loop stops near 7 s. A screen opening
        // every 2 s would run into the 30 s cap instead.
        while (System.currentTimeMillis() - lastChange < QUIET_MILLIS && System.currentTimeMillis() - start < MAX_MILLIS) {
            Thread.sleep(100);
            // Running the main looper's queued work lets posted starts and handlers fire between
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            // A start can be recorded on the application or on the current activity, so both are
            // checked, the application first.
            Intent next = app.getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            // An intent with no component is skipped and does not reset the quiet timer.
            if (next != null && next.getComponent() != null) {
                screen = open(next);
                lastChange = System.currentTimeMillis();
            }
        }

        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        System.out.println("Visible texts: " + texts);
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File png = new File("target/app-start.png").getAbsoluteFile();
        // Math.max(1, ...) keeps the bitmap at least 1 by 1 when layout gave the root no size,
        // because createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("Opening " + intent.getComponent().getClassName() + " " + intent.getExtras());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so the returned
        // instance is on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Only each view's
        // own flag is checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped. The list comes out depth-first, with a parent before its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
