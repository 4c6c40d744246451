/*
 * Accepts a trigger point whose integer type equals the one given at construction, such as a
 * TriggerPointConstants value.
 */
package com.alibaba.wireless.schedule.matcher;

import com.alibaba.wireless.schedule.trigger.TriggerPoint;

public class DefaultTypeMatcher implements ITriggerPointMatcher {
    protected int type;

    public DefaultTypeMatcher(int type) {
        this.type = type;
    }

    /**
     * A null point would throw here; BaseTask.matchPoint filters null first.
     */
    public boolean match(TriggerPoint point) {
        if (type == point.getType()) {
            return true;
        }

        return false;

    }
}
