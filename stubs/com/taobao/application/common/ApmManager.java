// Stand-in for the APM SDK's app-state entry point (com.taobao.application.common.ApmManager):
// the monitor follows the app's activities once it is started and tells which one is on top.
package com.taobao.application.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ApmManager {
    private static Activity topActivity;

    /** Called when the monitor starts (TBAPMInitiator.init). */
    public static void watch(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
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
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    /** No device evaluation runs here, so no value is known and each read gets its default. */
    private static final IAppPreferences appPreferences = (key, defaultValue) -> defaultValue;

    public static IAppPreferences getAppPreferences() {
        return appPreferences;
    }

    private static final java.util.List<Apm.OnAppLaunchListener> launchListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Kept for the launch stages; no launch monitor runs here to report them. */
    public static void addAppLaunchListener(Apm.OnAppLaunchListener listener) {
        launchListeners.add(listener);
    }
}
