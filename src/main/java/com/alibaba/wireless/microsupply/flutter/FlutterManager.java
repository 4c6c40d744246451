package com.alibaba.wireless.microsupply.flutter;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.microsupply.flutter.plugin.AppConfigPlugin;
import com.alibaba.wireless.microsupply.flutter.plugin.IMPlugin;
import com.alibaba.wireless.microsupply.flutter.plugin.LocationPlugin;
import com.alibaba.wireless.microsupply.flutter.plugin.UserTrackPlugin;

/**
 * Registers, once, the plug-ins that Flutter pages call through the TBoot bridge.
 */
public class FlutterManager {

    private static boolean sInit = false;

    public static synchronized void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        PluginCenter.getInstance().registerPlugin(AppConfigPlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AppConfigPlugin();
            }
        });
        PluginCenter.getInstance().registerPlugin(IMPlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new IMPlugin();
            }
        });
        PluginCenter.getInstance().registerPlugin(LocationPlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new LocationPlugin();
            }
        });
        PluginCenter.getInstance().registerPlugin(UserTrackPlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new UserTrackPlugin();
            }
        });
    }
}
