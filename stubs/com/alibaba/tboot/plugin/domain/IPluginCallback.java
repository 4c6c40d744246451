// Stand-in for TBoot (com.alibaba.tboot): told a plug-in call's result.
package com.alibaba.tboot.plugin.domain;

public interface IPluginCallback {
    void callSuccess(PluginResult result);

    void callFailed(PluginResult result);
}
