/*
 * Routes each task by its execute type and passes it the trigger point that matched. A null task
 * or point returns without running anything, and types outside 1 to 4 are ignored. Type 4 waits
 * until IdleHandler.queueIdle drains its list, and even then the task leaves the looper thread
 * through the thread pool.
 */
package com.alibaba.wireless.schedule.executor;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.util.Handler_;

public class DefaultTaskExecutor implements ITaskExecutor {

    private IdleHandler mHandler;

    public DefaultTaskExecutor() {
        // Uses the IdleHandler singleton, so postIdle adds to the same list that startOnce arms
        // and queueIdle drains.
        mHandler = IdleHandler.getInstance();
    }

    public void executeTask(final BaseTask task, final TriggerPoint point) {
        if (task == null || point == null) {
            return;
        }
        // 2: async, 1: sync in place, 3: posted to main handler, 4: on idle
        if (task.getExecuteType() == 2) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    task.run(point);
                }
            });
        } else if (task.getExecuteType() == 1) {
            task.run(point);
        } else if (task.getExecuteType() == 3) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    task.run(point);
                }
            });
        } else if (task.getExecuteType() == 4) {
            mHandler.postIdle(new Runnable() {
                @Override
                public void run() {
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            task.run(point);
                        }
                    });
                }
            });
        }
    }
}
