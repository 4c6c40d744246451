/*
 * Holds the process-wide executor that ScheduleManager uses, creating a DefaultTaskExecutor on
 * first read unless setExecutor installed one earlier.
 */
package com.alibaba.wireless.schedule;

import com.alibaba.wireless.schedule.executor.DefaultTaskExecutor;
import com.alibaba.wireless.schedule.executor.ITaskExecutor;

public class Configuration {

    private static ITaskExecutor executor;

    public static ITaskExecutor getExecutor() {
        // Passing null to setExecutor makes the next read create a fresh default.
        if (executor == null) {
            executor = new DefaultTaskExecutor();
        }
        return executor;
    }

    public static void setExecutor(ITaskExecutor executor) {
        Configuration.executor = executor;
    }
}
