// Stand-in for TBoot (com.alibaba.tboot): a plug-in; its @Action methods answer the calls.
package com.alibaba.tboot.plugin;

public interface IPlugin {
    default PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    /** Life-cycle hooks a plug-in may fill; the plug-in center here makes no use of them. */
    default void onCreate() {
    }

    default String getPluginName() {
        return null;
    }

    default void onDestroy() {
    }
}
