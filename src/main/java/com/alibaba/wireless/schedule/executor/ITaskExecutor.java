/*
 * Contract for dispatching a matched task with its trigger point; Configuration supplies the
 * implementation in use.
 */
package com.alibaba.wireless.schedule.executor;

import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

public interface ITaskExecutor {
    void executeTask(BaseTask task, TriggerPoint point);
}
