package com.alibaba.wireless.dlog.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.wireless.dlog.DLog;

/**
 * Gives the main thread a new sub trace each time an activity is created or resumed, so the records
 * of one screen visit share a trace.
 */
public class DLogActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DLog.traceThread();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DLog.traceThread();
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
