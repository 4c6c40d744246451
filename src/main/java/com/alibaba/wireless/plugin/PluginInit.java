/*
 * Starts the plugin system in a fixed order: the package manager gets its data fetcher before
 * restoring saved packages and asking for updates, and then the config, capability and runtime
 * managers and the RAP engine are brought up.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.wireless.plugin.bundle.RapEngine;
import com.alibaba.wireless.plugin.pkg.CapabilityMgr;
import com.alibaba.wireless.plugin.pkg.PluginConfigMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.net.PluginDataFetcher;
import com.alibaba.wireless.plugin.runtime.PluginRuntimeManager;

public class PluginInit {
    public static void init() {
        PluginPkgMgr mgr = PluginPkgMgr.getInstance();
        mgr.setDataFecher(new PluginDataFetcher());
        mgr.restore();
        mgr.updatePlugin();
        // Called only to create the singleton; the result is discarded.
        PluginConfigMgr.getInstance();
        CapabilityMgr.getInstance();
        RapEngine.initRapEngine();
        PluginRuntimeManager.getInstance();
    }
}
