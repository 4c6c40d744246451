package com.taobao.pha.core;

/**
 * The monitor of one PHA part, as IPHAMonitor hands it out.
 */
public interface IPHAMonitorHandler {

    /** Records one measure of the page the key names. */
    void setData(String key, String name, long value);

    /** Sends what was recorded for the key. */
    void commitData(String key);
}
