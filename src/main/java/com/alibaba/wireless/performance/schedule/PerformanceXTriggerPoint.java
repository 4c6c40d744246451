/*
 * Wraps a list of page strategies in a schedule trigger point so the schedule manager can act on
 * newly added strategies.
 */
package com.alibaba.wireless.performance.schedule;

import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.schedule.ScheduleManager;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.List;

public class PerformanceXTriggerPoint extends TriggerPoint {

    public PerformanceStrategyData strategy = null;

    public PerformanceXTriggerPoint(int type) {
        super(type);
    }

    /**
     * Copies the items into a fresh PerformanceStrategyData. Later changes to the caller's list
     * therefore do not alter what this trigger carries.
     */
    public static void trigger(List<PerformanceStrategyData.PagesStrategy> strategys) {
        PerformanceXTriggerPoint point = new PerformanceXTriggerPoint(14);
        PerformanceStrategyData data = new PerformanceStrategyData();
        data.pagesStrategy.addAll(strategys);
        point.strategy = data;
        ScheduleManager.getInstance().trigger(point);
    }
}
