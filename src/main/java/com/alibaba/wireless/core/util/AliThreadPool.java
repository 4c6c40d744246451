package com.alibaba.wireless.core.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's worker threads: runNow for work that should start at once, runInBackground for work
 * that may wait behind it (lower priority), and one single thread for work that must run in order.
 */
public class AliThreadPool {

    private static final AliThreadPool INSTANCE = new AliThreadPool();

    private final ExecutorService now = Executors.newCachedThreadPool(factory("AliThreadPool-now", Thread.NORM_PRIORITY));
    private final ExecutorService background = Executors.newFixedThreadPool(2, factory("AliThreadPool-bg", Thread.MIN_PRIORITY));
    private final ExecutorService single = Executors.newSingleThreadExecutor(factory("AliThreadPool-single", Thread.NORM_PRIORITY));

    public static AliThreadPool instance() {
        return INSTANCE;
    }

    public static void runNow(Runnable task) {
        INSTANCE.runTaskNow(task);
    }

    public static <T> Future<T> runNow(Callable<T> task) {
        return INSTANCE.now.submit(task);
    }

    public static void runInBackground(Runnable task) {
        INSTANCE.background.execute(task);
    }

    public void runTaskNow(Runnable task) {
        now.execute(task);
    }

    public void runInSingleThreadPool(Runnable task) {
        single.execute(task);
    }

    private static ThreadFactory factory(final String name, final int priority) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                thread.setPriority(priority);
                return thread;
            }
        };
    }
}
