package com.alibaba.wireless.schedule.matcher;

import com.alibaba.wireless.schedule.trigger.TriggerPoint;

/**
 * Decides whether a task's trigger point has come.
 */
public interface ITriggerPointMatcher {
    boolean match(TriggerPoint point);
}
