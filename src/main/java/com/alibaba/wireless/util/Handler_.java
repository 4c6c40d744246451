package com.alibaba.wireless.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's shared handlers: one on the main thread, and one on a background thread
 * (getInstance(false)) for work that must not run on the UI.
 */
public class Handler_ extends Handler {

    private static final Handler_ MAIN = new Handler_(Looper.getMainLooper());
    private static Handler_ sBackground;

    private Handler_(Looper looper) {
        super(looper);
    }

    public static Handler_ getInstance() {
        return MAIN;
    }

    public static synchronized Handler_ getInstance(boolean mainThread) {
        if (mainThread) {
            return MAIN;
        }
        if (sBackground == null) {
            HandlerThread thread = new HandlerThread("Handler_");
            thread.start();
            sBackground = new Handler_(thread.getLooper());
        }
        return sBackground;
    }

    /** As sendEmptyMessageDelayed(what, delayMillis); tag names the module that asks. */
    public boolean sendEmptyMessageDelayed(int what, long delayMillis, String tag) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }
}
