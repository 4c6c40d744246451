// Stand-in for the message kit's default scheduler (com.taobao.message.kit.core.DefalutScheduler):
// runs work on the kit's thread pool.
package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;

public class DefalutScheduler implements Scheduler {
    @Override
    public void run(BaseRunnable runnable) {
        ThreadPoolManager.getInstance().doAsyncRun(runnable);
    }
}
