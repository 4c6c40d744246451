/*
 * Builds a schedule task for navigation trigger points of type 2. The matcher accepts only a
 * NavTriggerPoint with both uri and intent, and it calls PFMtop.setPrefetchTag as a side effect of
 * matching. For such a point the runnable calls prefetchIfHitV2 in two cases: when no page
 * strategies are configured, or when a configured page identity starts with the navigated URL
 * stripped of its query. When strategies exist but none match, no prefetch is made.
 */
package com.alibaba.wireless.container.schedule;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.container.prefetch.PFMtop;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.List;

public class MtopNavScheduleTask extends BaseTask {

    public static MtopNavScheduleTask build() {
        ScheduleRunnable runnable = new ScheduleRunnable() {

            @Override
            public void run(TriggerPoint triggerPoint) {
                NavTriggerPoint point = (NavTriggerPoint) triggerPoint;
                final Uri uri = point.uri;
                if(uri == null) {
                    return;
                }
                List<PerformanceStrategyData.PagesStrategy> pagesStrategy = null;
                // The global strategy may not be loaded yet. In that case pagesStrategy stays null
                // and the else branch prefetches unconditionally.
                if(PerformanceXStrategyCenter.strategy != null) {
                    pagesStrategy = PerformanceXStrategyCenter.strategy.pagesStrategy;
                }

                if(pagesStrategy != null  && pagesStrategy.size() > 0){
                    for (PerformanceStrategyData.PagesStrategy pagesStrategy1 : pagesStrategy) {
                        String pageIdentifty = pagesStrategy1.getPageIdentity();
                        // Pages with no strategy list are skipped instead of ending the loop.
                        if(pagesStrategy1.strategys == null){
                            continue;
                        }
                        String noQueryUrl = getNoQueryUrl(uri);
                        if(pageIdentifty.startsWith(noQueryUrl)){
                            Intent intent = point.intent;
                            PFMtop.getInstance().prefetchIfHitV2(uri, intent);
                            // Stops after the first matching page, so at most one prefetch is made
                            // per navigation.
                            break;
                        }
                    }
                }else{
                    Intent intent = point.intent;
                    PFMtop.getInstance().prefetchIfHitV2(uri, intent);
                }
            }

            @Override
            public String getTaskName() {
                return "MtopPrefetch";
            }
        };
        ITriggerPointMatcher triggerPointMatcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TriggerPoint triggerPoint) {
                if(triggerPoint.getType() != 2) {
                    return false;
                }
                if(triggerPoint instanceof NavTriggerPoint) {
                    NavTriggerPoint navTriggerPoint = (NavTriggerPoint)triggerPoint;
                    Uri uri = navTriggerPoint.uri;
                    Intent intent = navTriggerPoint.intent;
                    if(uri != null && intent != null) {
                        // Tagging happens during matching, before the runnable executes, and only
                        // when true is returned.
                        PFMtop.getInstance().setPrefetchTag(uri, intent);
                        return true;
                    }
                }
                return false;
            }
        };

        MtopNavScheduleTask task = new MtopNavScheduleTask(runnable, triggerPointMatcher);
        return task;
    }

    public MtopNavScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }

    public static String getNoQueryUrl(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }
}
