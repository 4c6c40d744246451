package com.taobao.uikit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every interval (ms) from start() until stop() or pause();
 * restart() starts the count again.
 */
public class HandlerTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mInterval;
    private final Runnable mTask;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mTask.run();
            if (mRunning) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public HandlerTimer(long interval, Runnable task) {
        mInterval = interval;
        mTask = task;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mTick, mInterval);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void stop() {
        pause();
    }

    public void restart() {
        stop();
        start();
    }
}
