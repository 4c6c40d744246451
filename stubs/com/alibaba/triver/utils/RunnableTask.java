// Stand-in for the mini-app engine's task helper (com.alibaba.triver.utils): runs a task on a
// worker thread.
package com.alibaba.triver.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunnableTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "triver-task");
        thread.setDaemon(true);
        return thread;
    });

    public static void startOnExecutor(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
