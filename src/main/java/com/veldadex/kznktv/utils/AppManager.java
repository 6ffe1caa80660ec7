/*
 * Keeps one process-wide list of activities. addActivity records each activity once,
 * finishActivity drops one and finishes it, and AppExit finishes all the rest and then kills the
 * process. getAppManager is synchronized, so concurrent first calls still create only one
 * instance.
 */
package com.veldadex.kznktv.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running activities so the app can be left from anywhere.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            // An activity that is already finishing is only removed, not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every tracked activity and ends the process. */
    public void AppExit(Context context) {
        // Iterating over a copy lets the list change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
