// Stand-in for the message SDK's task coordinator (com.taobao.message.kit.threadpool.Coordinator):
// background tasks run on the SDK's thread pool.
package com.taobao.message.kit.threadpool;

public class Coordinator {

    public static void doBackGroundTask(BaseRunnable runnable) {
        ThreadPoolManager.getInstance().doAsyncRun(runnable);
    }
}
