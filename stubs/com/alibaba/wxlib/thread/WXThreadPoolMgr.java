// Stand-in for the IM SDK's thread pool (com.alibaba.wxlib.thread.WXThreadPoolMgr): runs tasks off
// the calling thread.
package com.alibaba.wxlib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXThreadPoolMgr {
    private static final WXThreadPoolMgr sInstance = new WXThreadPoolMgr();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static WXThreadPoolMgr getInstance() {
        return sInstance;
    }

    public void doAsyncRun(Runnable runnable) {
        executor.execute(runnable);
    }
}
