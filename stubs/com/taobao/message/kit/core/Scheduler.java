// Stand-in for the message SDK's scheduler (com.taobao.message.kit.core.Scheduler): where a task
// or a callback runs.
package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;

public interface Scheduler {
    void run(BaseRunnable runnable);
}
