// Stand-in for the message SDK's task coordinator (com.taobao.message.kit.threadpool.Coordinator):
// background tasks run on the SDK's thread pool; thread subscribers hear of each task when it is
// made and just before it runs.
package com.taobao.message.kit.threadpool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Coordinator {

    static final List<CoordinatorThreadSubscriber> sSubscribers = new CopyOnWriteArrayList<>();

    public static void doBackGroundTask(BaseRunnable runnable) {
        ThreadPoolManager.getInstance().doAsyncRun(runnable);
    }

    public static void addThreadSubscriber(CoordinatorThreadSubscriber subscriber) {
        sSubscribers.add(subscriber);
    }
}
