/*
 * Collects cold-launch metrics into one shared static map and uploads them as a single custom
 * event named "PerformanceXEvent" once two inputs have both arrived. putAll supplies the per-stage
 * timings, and statistic supplies the total launch time plus device and install facts. Each one
 * sets its own flag and calls pxEvent, which sends only when both flags are set, so the two calls
 * may arrive in either order.
 */
package com.alibaba.wireless.launch;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.SplashUtil;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 冷启动各阶段耗时及启动整体耗时，两者都到齐后只在arguments中上传
 */
public class LaunchPerformance {

    private static Map<String, String> args = new HashMap<String, String>();

    private static boolean triggerFlagLaunchStageTime = false;
    private static boolean triggerFlagLaunchDuration = false;

    public static void putAll(Map<String, String> vars) {
        args.putAll(vars);//各阶段耗时
        triggerFlagLaunchStageTime = true;
        pxEvent();
    }

    public static void statistic(long launchtime) {
        args.put("pxHasSplash", String.valueOf(SplashUtil.hasSplashAd()));
        args.put("pxColdLaunch", Long.toString(launchtime));//冷启动耗时
        args.put("deviceLevel", Integer.toString(AliHardware.getDeviceLevel()));
        args.put("isFirstInstall", String.valueOf(GlobalStats.isFirstInstall));
        args.put("isFirstLaunch", String.valueOf(GlobalStats.isFirstLaunch));

        triggerFlagLaunchDuration = true;
        pxEvent();
    }

    private static void pxEvent() {
        // The map is cleared right after sending, so the keys from both calls go out together in
        // one event.
        if (triggerFlagLaunchStageTime && triggerFlagLaunchDuration) {
            //PerformanceXEvent自定义事件，只输出argument
            DataTrack.getInstance().customEvent(null, "PerformanceXEvent", args);
            args.clear();
        }
    }


}
