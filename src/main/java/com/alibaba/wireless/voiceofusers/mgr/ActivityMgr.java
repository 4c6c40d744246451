package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities for the feedback SDK: knows the top one and passes the lifecycle on
 * to the monitors that register.
 */
public class ActivityMgr implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> stack = new ArrayList<Activity>();
    private final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<Application.ActivityLifecycleCallbacks>();

    public ActivityMgr(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    private Application.ActivityLifecycleCallbacks[] callbacks() {
        synchronized (callbacks) {
            return callbacks.toArray(new Application.ActivityLifecycleCallbacks[0]);
        }
    }

    /**
     * The activity resumed last that is still alive; null when there is none.
     */
    public Activity getTopActivity() {
        synchronized (stack) {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (stack) {
            stack.remove(activity);
            stack.add(activity);
        }
        for (Application.ActivityLifecycleCallbacks c : callbacks()) {
            c.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) {
            c.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (stack) {
            stack.remove(activity);
            stack.add(activity);
        }
        for (Application.ActivityLifecycleCallbacks c : callbacks()) {
            c.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) {
            c.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) {
            c.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) {
            c.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (stack) {
            stack.remove(activity);
        }
        for (Application.ActivityLifecycleCallbacks c : callbacks()) {
            c.onActivityDestroyed(activity);
        }
    }

    /**
     * Lifecycle callbacks that do nothing, for monitors to override what they need.
     */
    public static class FDActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
    }
}
