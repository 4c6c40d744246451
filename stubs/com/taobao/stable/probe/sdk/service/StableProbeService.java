// Stand-in for the stable-probe SDK's report service (com.taobao.stable.probe.sdk.service).
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

public interface StableProbeService {

    void onTriggerReport(StableProbeMonitorInfo monitorInfo);
}
