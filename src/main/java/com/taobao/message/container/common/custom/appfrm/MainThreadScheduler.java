package com.taobao.message.container.common.custom.appfrm;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The Rx scheduler that runs work on the main thread: at once when it is already there (so a view
 * hears of a list change before it next lays out), posted otherwise.
 */
public class MainThreadScheduler {
    private static final Scheduler MAIN = Schedulers.from(new java.util.concurrent.Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
                return;
            }
            mHandler.post(command);
        }
    });

    public static Scheduler create() {
        return MAIN;
    }
}
