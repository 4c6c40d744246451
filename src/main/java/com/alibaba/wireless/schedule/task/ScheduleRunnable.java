package com.alibaba.wireless.schedule.task;

import com.alibaba.wireless.schedule.trigger.TriggerPoint;

/**
 * The work of a scheduled task, run with the trigger point that matched it; its name is the
 * task's key in ScheduleManager.
 */
public interface ScheduleRunnable {
    void run(TriggerPoint triggerPoint);

    String getTaskName();
}
