package com.alibaba.wireless.plugin.pkg.home;

/**
 * Told of the home screen's lifecycle: created, shown after the splash, resumed (first time or
 * back from the background), paused and destroyed.
 */
public interface HomeListener {

    void onCreate();

    void onAfterSplash();

    void onResume(boolean firstResume);

    void onPause();

    void onDestory();
}
