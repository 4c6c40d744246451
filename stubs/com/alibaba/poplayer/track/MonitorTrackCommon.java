// Stand-in for the PopLayer SDK's monitor track flags (com.alibaba.poplayer.track): keeps whether a
// failed config check is monitored.
package com.alibaba.poplayer.track;

public class MonitorTrackCommon {

    private static volatile boolean sUseConfigCheckFail;

    public static void setUseConfigCheckFail(boolean useConfigCheckFail) {
        sUseConfigCheckFail = useConfigCheckFail;
    }
}
