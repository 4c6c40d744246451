// Stand-in for TBoot (com.alibaba.tboot): makes the plug-in registered under a name.
package com.alibaba.tboot.plugin;

public interface IPluginFactory {
    IPlugin getPlugin();
}
