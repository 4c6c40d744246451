package com.alibaba.wireless.video.shortvideo;

import android.content.res.Configuration;
import android.view.KeyEvent;

/** The page lifecycle that the short-video page hands on to its controllers. */
public interface ILifecycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration configuration);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
