// Stand-in for the on-line performance monitor SDK (com.taobao.onlinemonitor). Feedback reads its
// page trace through these private fields; the monitor itself does not run here, so no instance
// and no trace exist.
package com.taobao.onlinemonitor;

public class OnLineMonitor {

    private static OnLineMonitor sOnLineMonitor;

    private TraceDetail mTraceDetail;

    public static class ActivityRuntimeInfo {
        public String activityName;
        public long stayTime;
    }
}
