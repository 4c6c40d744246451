package com.alibaba.wireless.mx.plugin;

import android.content.Context;

/**
 * A plugin's name and the settings of its file cache (name, size in bytes, lifetime in ms).
 */
public class PluginContext {

    public Context context;
    public String plugin;
    public String fileCacheName;
    public long fileCacheSize;
    public long fileCacheTime;

    @Override
    public String toString() {
        return "PluginContext{plugin=" + plugin + ", fileCacheName=" + fileCacheName + "}";
    }
}
