package com.alibaba.wireless.safemode.watchdog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the launch cross its line: once the first screen is resumed, the launch has succeeded
 * and the watchdog stops (clearing the launch crash) without waiting out its timer.
 */
public class LaunchdogCrossObserver implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        LaunchdogAlarm.stop();
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
