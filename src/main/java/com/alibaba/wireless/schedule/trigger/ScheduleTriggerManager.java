/*
 * Static entry points that build a TriggerPoint for one app event and pass it straight to
 * ScheduleManager.trigger, so type-1 tasks run inside the caller's call. Launch triggers carry
 * either no data or a params map. Navigation triggers wrap the Uri and Intent in a
 * NavTriggerPoint, each with its own TriggerPointConstants type.
 */
package com.alibaba.wireless.schedule.trigger;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.schedule.ScheduleManager;

import java.util.HashMap;
import java.util.Map;

public class ScheduleTriggerManager {
    public static void appLaunchTrigger() {
        TriggerPoint point = new TriggerPoint(TriggerPointConstants.APP_LAUNCH);
        ScheduleManager.getInstance().trigger(point);
    }

    /**
     * The launch type string is stored under the key "type" in the point's params map.
     */
    public static void containerLaunchTrigger(String launchType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", launchType);
        TriggerPoint point = new TriggerPoint(TriggerPointConstants.CONTAINER_LAUNCH, params);
        ScheduleManager.getInstance().trigger(point);
    }

    /**
     * With DefaultTypeMatcher's equality test, a task matching NAV_START is not run by the H5,
     * Weex or native triggers below, since each uses a different type.
     */
    public static void navStartTrigger(Uri uri, Intent intent) {
        NavTriggerPoint point = new NavTriggerPoint(TriggerPointConstants.NAV_START, uri, intent);
        ScheduleManager.getInstance().trigger(point);
    }


    public static void navH5StartTrigger(Uri uri, Intent intent) {
        NavTriggerPoint point = new NavTriggerPoint(TriggerPointConstants.NAV_START_H5, uri, intent);
        ScheduleManager.getInstance().trigger(point);
    }

    public static void navWeexRocStartTrigger(Uri uri, Intent intent) {
        NavTriggerPoint point = new NavTriggerPoint(TriggerPointConstants.NAV_START_WEEX_ROC, uri, intent);
        ScheduleManager.getInstance().trigger(point);
    }

    public static void navWeexAirStartTrigger(Uri uri, Intent intent) {
        NavTriggerPoint point = new NavTriggerPoint(TriggerPointConstants.NAV_START_WEEX_AIR, uri, intent);
        ScheduleManager.getInstance().trigger(point);
    }

    public static void navNativeStartTrigger(Uri uri, Intent intent) {
        NavTriggerPoint point = new NavTriggerPoint(TriggerPointConstants.NAV_START_NATIVE, uri, intent);
        ScheduleManager.getInstance().trigger(point);
    }
}
