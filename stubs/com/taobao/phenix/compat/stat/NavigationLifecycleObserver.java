// Stand-in for Phenix's NavigationLifecycleObserver (com.taobao.phenix.compat.stat): follows the
// activities and names the one in front (its class and data URL).
package com.taobao.phenix.compat.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class NavigationLifecycleObserver implements Application.ActivityLifecycleCallbacks, NavigationInfoObtainer {

    private static final NavigationLifecycleObserver INSTANCE = new NavigationLifecycleObserver();

    private volatile String currentUrl;

    public static NavigationLifecycleObserver getInstance() {
        return INSTANCE;
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String data = activity.getIntent() == null ? null : activity.getIntent().getDataString();
        currentUrl = data != null ? data : activity.getClass().getName();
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
