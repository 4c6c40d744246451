/*
 * Task matched by a single trigger type that keeps the default execute type 2, so it runs on the
 * thread pool.
 */
package com.alibaba.wireless.schedule.task;

import com.alibaba.wireless.schedule.matcher.DefaultTypeMatcher;

public class ScheduleTask extends BaseTask {

    public ScheduleTask(ScheduleRunnable runnable, int type) {
        super(runnable, new DefaultTypeMatcher(type));
    }

}
