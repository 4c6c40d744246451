package com.alibaba.wireless.home.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports home page failures to AppMonitor.
 */
public class HomeAlarmMonitor {

    /** A layout value (such as a colour) from the server could not be used. */
    public static void commitLayoutExceptionMonitor(Exception e) {
        AppMonitor.Alarm.commitFail("page_home", "layoutException", "1", String.valueOf(e));
    }
}
