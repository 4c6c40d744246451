// Stand-in for TBoot (com.alibaba.tboot): a plug-in; its @Action methods answer the calls.
package com.alibaba.tboot.plugin;

public interface IPlugin {
    default PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }
}
