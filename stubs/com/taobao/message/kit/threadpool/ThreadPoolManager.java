// Stand-in for the message SDK's thread pool (com.taobao.message.kit.threadpool.ThreadPoolManager).
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static final ThreadPoolManager sInstance = new ThreadPoolManager();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return sInstance;
    }

    public void doAsyncRun(BaseRunnable runnable) {
        mExecutor.execute(runnable);
    }
}
