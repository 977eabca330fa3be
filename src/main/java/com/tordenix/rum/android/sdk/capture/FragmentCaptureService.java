/*
 * Attaches fragment lifecycle capture to each FragmentActivity created while the service is
 * installed. onInstall registers the service as an activity lifecycle callback on the Application.
 * Each onActivityCreated then uses reflection to create a fragment callback object and register it
 * on that activity's support FragmentManager, so the fragment library is never a compile-time
 * dependency. onUninstall removes the activity callback, and every other activity event is
 * ignored. The capture type is reported as view and the name as fragment.
 */
package com.tordenix.rum.android.sdk.capture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tordenix.rum.android.sdk.config.CaptureConfig;
import com.tordenix.rum.android.sdk.core.CaptureConstants;
import com.tordenix.rum.android.sdk.core.RumOptions;
import com.tordenix.rum.android.sdk.install.InstallContext;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.service.BaseCaptureService;
import com.tordenix.rum.android.sdk.util.Checks;

import java.lang.reflect.InvocationTargetException;

public class FragmentCaptureService extends BaseCaptureService implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "CaptureFragmentService";
    public static FragmentCaptureService instance;
    /**
     * The cast needs the RumOptions context to be the Application itself; any other Context, such
     * as an Activity, makes the constructor throw ClassCastException.
     */
    public final Application application;

    public FragmentCaptureService(RumOptions reporter, CaptureConfig config) {
        super(reporter, config);
        application = Checks.requireNonNull((Application) reporter.getContext(), "Application is required");
    }

    public static FragmentCaptureService create(RumOptions reporter, CaptureConfig config) {
        return new FragmentCaptureService(reporter, config);
    }

    @Override
    public String captureType() {
        return CaptureConstants.viewType;
    }

    @Override
    public String captureName() {
        return CaptureConstants.fragmentType;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(TAG, "ActivityLifecycleIntegration onActivityCreated fragment");
        try {
            // Classes are found by name so the SDK runs without androidx on the classpath. A
            // missing class raises ClassNotFoundException and moves control to the fallback in the
            // catch block.
            Class<?> fragmentActivityClass = Class.forName("androidx.fragment.app.FragmentActivity");
            // Activities that are not FragmentActivity subclasses have no support FragmentManager
            // and are skipped without logging.
            if (fragmentActivityClass.isInstance(activity)) {
                Logger.debug(TAG, "ActivityLifecycleIntegration add androidx. start");
                Object castedActivity = fragmentActivityClass.cast(activity);
                Object supportFragmentManager = fragmentActivityClass
                        .getMethod("getSupportFragmentManager")
                        .invoke(castedActivity);
                // Throws if the androidx Fragment class is not available
                Class.forName("androidx.fragment.app.Fragment");
                // Needs a public no-argument constructor. The object is passed as a
                // FragmentLifecycleCallbacks, so it must extend that class; otherwise invoke
                // throws IllegalArgumentException, which neither catch block lists.
                Object captureInstance = Class.forName("com.tordenix.rum.capture.fragment.androidx.CaptureFragmentAndroidX").newInstance();
                // The method is looked up on the manager's runtime class. The true argument asks
                // androidx to report callbacks for child fragments nested inside this activity's
                // fragments too.
                supportFragmentManager.getClass()
                        .getMethod("registerFragmentLifecycleCallbacks",
                                Class.forName("androidx.fragment.app.FragmentManager$FragmentLifecycleCallbacks"),
                                boolean.class)
                        .invoke(supportFragmentManager, captureInstance, true);
                Logger.debug(TAG, "ActivityLifecycleIntegration add androidx. end");
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            // Second attempt, reached when any step of the first throws one of the listed
            // exceptions. It repeats the same lookups and registration, using the
            // CaptureFragmentSupport class in place of the AndroidX one.
            try {
                Class<?> fragmentActivityClass = Class.forName("androidx.fragment.app.FragmentActivity");
                if (fragmentActivityClass.isInstance(activity)) {
                    Logger.debug(TAG, "ActivityLifecycleIntegration add android support. start");
                    Object castedActivity = fragmentActivityClass.cast(activity);
                    Object supportFragmentManager = fragmentActivityClass
                            .getMethod("getSupportFragmentManager")
                            .invoke(castedActivity);
                    Object captureInstance = Class.forName("com.tordenix.rum.capture.fragment.support.CaptureFragmentSupport").newInstance();
                    supportFragmentManager.getClass()
                            .getMethod("registerFragmentLifecycleCallbacks",
                                    Class.forName("androidx.fragment.app.FragmentManager$FragmentLifecycleCallbacks"),
                                    boolean.class)
                            .invoke(supportFragmentManager, captureInstance, true);
                    Logger.debug(TAG, "ActivityLifecycleIntegration add android support. end");
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                     InvocationTargetException | InstantiationException ex) {
                // Only this second failure is logged; the exception from the first attempt is
                // dropped.
                Logger.error(TAG, "onActivityCreated error: %s", ex.getMessage());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onInstall(InstallContext config) {
        Logger.info(TAG, "start install");
        // Only activities created after this call reach onActivityCreated, so activities already
        // alive at install get no fragment callbacks.
        application.registerActivityLifecycleCallbacks(this);
        Logger.info(TAG, "end install");
    }

    @Override
    public void onUninstall(InstallContext config) {
        Logger.info(TAG, "start uninstall");
        // Stops registration for new activities; fragment callbacks already attached to existing
        // FragmentManagers are not removed here.
        application.unregisterActivityLifecycleCallbacks(this);
        Logger.info(TAG, "end uninstall");
    }
}
