// Stand-in for the stable-probe SDK's monitor info factory (com.taobao.stable.probe.sdk.monitor.error):
// makes the info of an error code, for a record when one is given.
package com.taobao.stable.probe.sdk.monitor.error;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public class StableProbeMonitorErrorFactory {

    public static StableProbeMonitorInfo createMonitorInfo(int errorCode) {
        return new StableProbeMonitorInfo() {
        }.errorCode(errorCode);
    }

    public static StableProbeMonitorInfo createMonitorInfo(int errorCode, CombinedElement element) {
        return new StableProbeElementMonitorInfo(element).errorCode(errorCode);
    }

    public static StableProbeMonitorInfo createMonitorInfo(int errorCode, IndependentElement element) {
        return new StableProbeElementMonitorInfo(element).errorCode(errorCode);
    }
}
