package com.alibaba.wireless.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on the main thread, for posting work to the UI from anywhere.
 */
public class Handler_ extends Handler {

    private static final Handler_ INSTANCE = new Handler_();

    private Handler_() {
        super(Looper.getMainLooper());
    }

    public static Handler_ getInstance() {
        return INSTANCE;
    }
}
