// Stand-in for the message stable-probe's config (com.taobao.stable.probe.core): no remote config, so
// records are kept, the compute engine stays off and each record is checked at most once a day.
package com.taobao.stable.probe.core;

public class TBMsgStableProbeConfig {

    public static boolean recordRootElementSwitch = true;
    public static boolean recordBranchElementSwitch = true;
    public static boolean recordLeafElementSwitch = true;

    public static boolean isOpenDAI() {
        return false;
    }

    public static boolean isMonitorDAI() {
        return false;
    }

    public static boolean isOpenDAILearningModel() {
        return false;
    }

    public static int getDAISampling() {
        return 0;
    }

    public static long getCheckElementIntervalTime() {
        return 24 * 60 * 60 * 1000L;
    }
}
