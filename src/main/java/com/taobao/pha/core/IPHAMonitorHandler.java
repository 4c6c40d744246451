package com.taobao.pha.core;

/**
 * The monitor of one PHA part, as IPHAMonitor hands it out.
 */
public interface IPHAMonitorHandler {
}
