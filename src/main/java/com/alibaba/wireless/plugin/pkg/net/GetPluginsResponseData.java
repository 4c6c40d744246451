package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The user's plug-ins: whose list it is, the default plug-in (app key) of each category, and the
 * plug-ins.
 */
public class GetPluginsResponseData implements IMTOPDataObject {
    private String userId;
    private Map<String, String> categoryMap;
    private List<PluginInfo> pluginList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, String> getCategoryMap() {
        return categoryMap;
    }

    public void setCategoryMap(Map<String, String> categoryMap) {
        this.categoryMap = categoryMap;
    }

    public List<PluginInfo> getPluginList() {
        return pluginList;
    }

    public void setPluginList(List<PluginInfo> pluginList) {
        this.pluginList = pluginList;
    }
}
