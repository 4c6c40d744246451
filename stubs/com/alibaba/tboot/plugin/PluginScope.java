// Stand-in for TBoot (com.alibaba.tboot): whether one plug-in object serves the whole app or each page gets its own.
package com.alibaba.tboot.plugin;

public enum PluginScope {
    PLUGIN_SCOPE_GLOBAL,
    PLUGIN_SCOPE_BRIDGE
}
