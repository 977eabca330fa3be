/*
 * Keeps one process-wide Application, either set directly or found on first demand by reflecting
 * on the hidden ActivityThread class. It also records a nano time when the class initializes.
 */
package com.tordenix.rum.android.sdk.core;

import android.app.Application;

import com.tordenix.rum.android.sdk.timing.Clock;

import java.lang.reflect.Method;

public class ApplicationHolder {
    public static volatile Application application = null;
    public static long initNanos = Clock.getNanoTime();
    public static Application getApplication() {
        // Double-checked locking; volatile makes the assignment visible to other threads. A null
        // result is not cached, so a later call retries the lookup.
        if (application == null) {
            synchronized(ApplicationHolder.class) {
                if (application == null) {
                    application = findApplication();
                }
            }
        }
        return  application;
    }

    public static Application findApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            if (currentActivityThreadMethod == null) {
                return null;
            }
            currentActivityThreadMethod.setAccessible(true);
            Object activityThreadObj = currentActivityThreadMethod.invoke(null);


            Method getApplicationMethod = activityThreadObj.getClass().getMethod("getApplication");
            if (getApplicationMethod == null) {
                return null;
            }
            return (Application) getApplicationMethod.invoke(activityThreadObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setApplication(Application app) {
        // Overwrites any earlier value without taking the lock.
        application = app;
    }
}
