// Stand-in for the tracking SDK's plug-in registry (com.ut.mini.module.plugin): keeps the
// registered plug-ins; no event is tracked here, so none is dispatched to them.
package com.ut.mini.module.plugin;

import java.util.ArrayList;
import java.util.List;

public class UTPluginMgr {

    private static final UTPluginMgr INSTANCE = new UTPluginMgr();
    private final List<UTPlugin> plugins = new ArrayList<>();

    public static UTPluginMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPlugin(UTPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }
}
