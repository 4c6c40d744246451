// Stand-in for the message stable-probe's report service (com.taobao.stable.probe.service): keeps the
// reports it is given; nothing is sent.
package com.taobao.stable.probe.service;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TBMsgService {

    private static final TBMsgService INSTANCE = new TBMsgService();

    private final List<StableProbeMonitorInfo> reports = new CopyOnWriteArrayList<>();

    public static TBMsgService getInstance() {
        return INSTANCE;
    }

    public void onTriggerReport(StableProbeMonitorInfo monitorInfo) {
        reports.add(monitorInfo);
    }
}
