// Stand-in for the stable-probe SDK's monitor levels (com.taobao.stable.probe.sdk.monitor.enums); a higher code comes later or weighs more.
package com.taobao.stable.probe.sdk.monitor.enums;

public enum MonitorLevelType {
    MONITOR_LEVEL_CORE(2),
    MONITOR_LEVEL_NON_CORE(1);

    public final int code;

    MonitorLevelType(int code) {
        this.code = code;
    }
}
