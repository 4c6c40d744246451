/*
 * Pairs a ScheduleRunnable with a list of matchers and an execute type. ScheduleManager asks
 * matchPoint whether any matcher accepts a trigger, and the executor then calls run, which
 * forwards the point to the runnable. The task name comes from the runnable and serves as the
 * registration key.
 */
package com.alibaba.wireless.schedule.task;

import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseTask {

    protected ScheduleRunnable runnable;
    protected List<ITriggerPointMatcher> triggerPoints;
    protected int priority = 0;
    /**
     * Default type 2 makes DefaultTaskExecutor run the task on the thread pool.
     */
    protected int executeType = 2;

    public BaseTask(ScheduleRunnable runnable, ITriggerPointMatcher matcher) {
        this.runnable = runnable;
        addPoint(matcher);
    }

    public BaseTask(ScheduleRunnable runnable, ITriggerPointMatcher matcher, int executeType) {
        this.runnable = runnable;
        this.executeType = executeType;
        addPoint(matcher);
    }

    /**
     * Null matchers are skipped and the list is created on first add, so a task built with a null
     * matcher matches nothing until a matcher is added.
     */
    public void addPoint(ITriggerPointMatcher matcher) {
        if (matcher == null) {
            return;
        }
        if (triggerPoints == null) {
            triggerPoints = new ArrayList<ITriggerPointMatcher>();
        }
        triggerPoints.add(matcher);
    }

    public void run(TriggerPoint point) {
        runnable.run(point);
    }

    /**
     * The first accepting matcher decides. A null point or an empty matcher list gives false, so
     * the task is not run.
     */
    public boolean matchPoint(TriggerPoint point) {
        if (triggerPoints != null && point != null) {
            Iterator<ITriggerPointMatcher> iterator = triggerPoints.iterator();
            while (iterator.hasNext()) {
                ITriggerPointMatcher matcher = iterator.next();
                if (matcher.match(point)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getTaskName() {
        return runnable.getTaskName();
    }

    public int getExecuteType() {
        return executeType;
    }

}
