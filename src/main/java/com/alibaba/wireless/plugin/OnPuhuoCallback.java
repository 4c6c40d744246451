package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * Told when the puhuo plug-in list is (re)loaded; data holds the plug-ins under "list".
 */
public interface OnPuhuoCallback {

    void onPuhuoPluginLoaded(JSONObject data);
}
