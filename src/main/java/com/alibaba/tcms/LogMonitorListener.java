package com.alibaba.tcms;

/**
 * Receives the log lines pushed through LogMonitorManager.
 */
public interface LogMonitorListener {

    void log(int level, String tag, String msg);
}
