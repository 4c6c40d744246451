// Stand-in for the message SDK's task hook (com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber):
// told when a background task is made and just before it runs.
package com.taobao.message.kit.threadpool;

public interface CoordinatorThreadSubscriber {
    void runnableInit(BaseRunnable runnable);

    void beforeExecute(BaseRunnable runnable);
}
