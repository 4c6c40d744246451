/*
 * Keeps named tasks in two maps and runs those whose matchers accept a trigger point. trigger
 * hands each matching task to the executor from Configuration. Sticky tasks stay registered across
 * triggers, while non-sticky ones are dropped after their first match. After each trigger it asks
 * IdleHandler to arm itself, which it does only while some registered task still has execute type
 * 4, as reported by hasIdleTask.
 */
package com.alibaba.wireless.schedule;

import com.alibaba.wireless.schedule.executor.IdleHandler;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScheduleManager {
    private final static ScheduleManager instance;
    private Map<String, BaseTask> taskList;
    private Map<String, BaseTask> stickTaskList;

    static {
        instance = new ScheduleManager();
    }

    private ScheduleManager() {
        taskList = new ConcurrentHashMap<String, BaseTask>();
        stickTaskList = new ConcurrentHashMap<String, BaseTask>();
    }

    public static ScheduleManager getInstance() {
        return instance;
    }

    /**
     * Tasks are keyed by getTaskName, so registering a second task with the same name in the same
     * map replaces the first; the same name may sit in both maps.
     */
    public void registerTask(BaseTask task, boolean isStick) {
        if (task == null) {
            return;
        }
        if (isStick) {
            stickTaskList.put(task.getTaskName(), task);
        } else {
            taskList.put(task.getTaskName(), task);
        }
    }

    public void trigger(TriggerPoint point) {
        try {
            // ConcurrentHashMap iterators do not fail on concurrent changes, so a task registered
            // while this loop runs may or may not be seen by it.
            Iterator<BaseTask> stickIterator = stickTaskList.values().iterator();
            while (stickIterator.hasNext()) {
                BaseTask task = stickIterator.next();
                if (task.matchPoint(point)) {
                    Configuration.getExecutor().executeTask(task, point);
                }
            }
            // one-shot tasks are removed once they have been executed
            Iterator<BaseTask> gensuiIterator = taskList.values().iterator();
            // Names are collected and removed after the loop. Because removal is by name, a type-1
            // task that re-registers under its own name while running is dropped again here. The
            // list is created lazily, so a trigger with no one-shot match allocates nothing.
            List<String> matchedTaskNames = null;
            while (gensuiIterator.hasNext()) {
                BaseTask task = gensuiIterator.next();
                if (task.matchPoint(point)) {
                    if (matchedTaskNames == null) {
                        matchedTaskNames = new LinkedList<String>();
                    }
                    Configuration.getExecutor().executeTask(task, point);
                    matchedTaskNames.add(task.getTaskName());
                }
            }
            if (matchedTaskNames != null) {
                Iterator<String> iterator = matchedTaskNames.iterator();
                while (iterator.hasNext()) {
                    taskList.remove(iterator.next());
                }
            }
            IdleHandler.getInstance().startOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 4 is the idle type in DefaultTaskExecutor; startOnce arms the idle handler only when
     * this returns true.
     */
    public boolean hasIdleTask() {
        if (stickTaskList == null || taskList == null) {
            return false;
        }
        for (BaseTask task : stickTaskList.values()) {
            if (task.getExecuteType() == 4) {
                return true;
            }
        }
        for (BaseTask task : taskList.values()) {
            if (task.getExecuteType() == 4) {
                return true;
            }
        }

        return false;
    }
}
