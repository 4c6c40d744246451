// Stand-in for the IM SDK's monitor adapter (com.taobao.message.kit.provider).
package com.taobao.message.kit.provider;

public interface MonitorProvider {

    void daiMonitor(DaiMonitorParam param);

    void fullLink(FullLinkParam param);

    void monitorError(MonitorErrorParam param);
}
