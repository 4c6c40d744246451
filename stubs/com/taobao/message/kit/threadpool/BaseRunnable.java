// Stand-in for the message SDK's task base (com.taobao.message.kit.threadpool.BaseRunnable): the
// work goes in execute(); the coordinator's thread subscribers hear of the task when it is made
// and just before it runs.
package com.taobao.message.kit.threadpool;

public abstract class BaseRunnable implements Runnable {

    protected BaseRunnable() {
        for (CoordinatorThreadSubscriber subscriber : Coordinator.sSubscribers) {
            subscriber.runnableInit(this);
        }
    }

    @Override
    public final void run() {
        for (CoordinatorThreadSubscriber subscriber : Coordinator.sSubscribers) {
            subscriber.beforeExecute(this);
        }
        execute();
    }

    public abstract void execute();
}
