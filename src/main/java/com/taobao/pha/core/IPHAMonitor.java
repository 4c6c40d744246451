package com.taobao.pha.core;

/**
 * Hands out the monitor handlers of the PHA parts: resource cache, prefetch and tab container.
 */
public interface IPHAMonitor {
    IPHAMonitorHandler getResCacheMonitor();

    IPHAMonitorHandler getPrefetchDataMonitor();

    IPHAMonitorHandler getTabContainerMonitor();
}
