// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its threads: the main thread and a background pool.
package com.alipay.android.msp.framework.taskscheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskHelper {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
