package com.taobao.message.container.common.custom.appfrm;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The Rx scheduler that runs work on the main thread.
 */
public class MainThreadScheduler {
    private static final Scheduler MAIN = Schedulers.from(new java.util.concurrent.Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    });

    public static Scheduler create() {
        return MAIN;
    }
}
