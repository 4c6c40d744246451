// Stand-in for the file downloader SDK (com.taobao.downloader): runs the downloader's work on a
// background pool, or on the main thread when asked.
package com.taobao.downloader.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadImpl {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public void execute(Runnable runnable, boolean onMainThread) {
        if (onMainThread) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            POOL.execute(runnable);
        }
    }
}
