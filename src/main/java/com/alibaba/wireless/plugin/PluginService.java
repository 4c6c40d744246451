package com.alibaba.wireless.plugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;

/**
 * The plug-in service ServiceManager hands out: the "puhuo" (one-click distribution) plug-ins a
 * share panel offers, and the listeners told when their list is loaded.
 */
public interface PluginService extends Service {

    boolean puhuoSupported(String pageName);

    JSONObject getPlugins();

    void registerOnPuhuoCallback(OnPuhuoCallback callback);

    void unregisterOnPuhuoCallback(OnPuhuoCallback callback);

    void reloadPuhuo();

    void putPuhuoBundle(Bundle bundle);

    void resume();

    void stop();
}
