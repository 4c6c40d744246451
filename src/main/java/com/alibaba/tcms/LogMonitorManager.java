/*
 * Singleton relay that passes log lines to one registered LogMonitorListener. pushLog drops lines
 * while no listener is set, and setListener replaces any earlier listener.
 */
package com.alibaba.tcms;

public class LogMonitorManager {
	private static LogMonitorManager instance = new LogMonitorManager();
    private LogMonitorListener mListener;

    public static LogMonitorManager getInstance() {
        return instance;
    }

    public void setListener(LogMonitorListener listener) {
        this.mListener = listener;
    }

    public void pushLog(int level, String tag, String msg) {
        if (mListener != null) {
            mListener.log(level, tag, msg);
        }
    }
}
