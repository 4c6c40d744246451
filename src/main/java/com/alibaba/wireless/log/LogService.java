package com.alibaba.wireless.log;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.log.monitor.PluginMonitor;

/**
 * The logging service: hands out the monitor that reports plug-in failures.
 */
public interface LogService extends Service {

    void resume();

    void stop();

    PluginMonitor getPluginMonitor();
}
