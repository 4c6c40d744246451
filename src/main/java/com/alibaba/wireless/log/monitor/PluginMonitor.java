package com.alibaba.wireless.log.monitor;

/**
 * Reports a plug-in failure: the app version, the error as JSON, the network type and the plug-in
 * dependencies.
 */
public interface PluginMonitor {

    void trace(String appVer, String errorJson, String netType, String dependencies);
}
