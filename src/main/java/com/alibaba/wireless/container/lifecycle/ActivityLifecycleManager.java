package com.alibaba.wireless.container.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created, from the application's
 * lifecycle callbacks, so that the app can finish them all on exit.
 */
public class ActivityLifecycleManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (sActivities) {
            sActivities.add(activity);
        }
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }

    /**
     * Finishes every activity that is still alive.
     */
    public static void finishActivity() {
        List<Activity> activities;
        synchronized (sActivities) {
            activities = new ArrayList<>(sActivities);
            sActivities.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
