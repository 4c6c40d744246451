// Stand-in for the white-page detector's activity watch (com.taobao.monitor.terminator.impl): follows
// every activity of the app the detector was started with. A page is watched from its resume to its
// pause, so the page left is judged before the next one starts.
package com.taobao.monitor.terminator.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.monitor.terminator.common.Global;

public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private final StageLifecycle lifecycle;

    public AppLifecycle(StageLifecycle lifecycle) {
        this.lifecycle = lifecycle;
        ((Application) Global.instance().context().getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lifecycle.notifyLifecycle(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        lifecycle.notifyLifecycle(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lifecycle.start(activity);
        lifecycle.notifyLifecycle(activity, "onResume");
        lifecycle.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lifecycle.notifyLifecycle(activity, "onPause");
        lifecycle.stop(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lifecycle.notifyLifecycle(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        lifecycle.notifyLifecycle(activity, "onDestroy");
    }
}
