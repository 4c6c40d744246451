/*
 * Builds a schedule task that reacts to trigger points of type 5. It takes the navigation Uri and
 * passes it first to H5PreloadRequestManager.submitPage and then to
 * CommonDataPrefetchHelper.startPrefetch.
 */
package com.alibaba.wireless.container.schedule;

import android.net.Uri;

import com.alibaba.wireless.container.windvane.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.container.windvane.preload.H5PreloadRequestManager;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

/**
 * h5 数据预置任务
 */
public class H5DataPreloadScheduleTask extends BaseTask {
    public H5DataPreloadScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }

    public static H5DataPreloadScheduleTask build() {
        ScheduleRunnable scheduleRunnable = new ScheduleRunnable() {
            @Override
            public void run(TriggerPoint triggerPoint) {
                // The matcher checks only the type number, so this cast depends on every type-5
                // point being a NavTriggerPoint; any other class would throw ClassCastException
                // here.
                NavTriggerPoint point = (NavTriggerPoint) triggerPoint;
                final Uri uri = point.uri;
                // Without a Uri neither preload path is started.
                if(uri == null) {
                    return;
                }
                // h5数据预置
                H5PreloadRequestManager.getInstance().submitPage(uri);
                CommonDataPrefetchHelper.getInstance().startPrefetch(uri);
            }

            @Override
            public String getTaskName() {
                return "H5DataPreloadTask";
            }
        };
        ITriggerPointMatcher triggerPointMatcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TriggerPoint triggerPoint) {
                // Accepts only type 5, whatever the trigger point's class.
                return triggerPoint.getType() == 5;
            }
        };

        H5DataPreloadScheduleTask task = new H5DataPreloadScheduleTask(scheduleRunnable, triggerPointMatcher);
        return task;
    }
}
