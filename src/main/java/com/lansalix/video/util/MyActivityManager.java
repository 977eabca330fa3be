/*
 * Keeps a synchronized list, so screens on any thread register and unregister consistently. The
 * last entry counts as the top screen.
 */
package com.lansalix.video.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's open screens, in opening order; screens add themselves on create and remove
 * themselves on destroy.
 */
public class MyActivityManager {
    private static MyActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        // A second add is ignored, so each screen appears in the list once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishAllActivity() {
        // Loops over a copy, so removals while screens finish cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, without waiting for each screen's destroy callback.
        activities.clear();
    }
}
