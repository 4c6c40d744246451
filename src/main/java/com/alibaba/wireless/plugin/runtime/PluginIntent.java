package com.alibaba.wireless.plugin.runtime;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;

import java.io.Serializable;

/**
 * What opening a plug-in url resolves to, handed to the plug-in screen as an extra: the url, the
 * plug-in, its page and the page's bundle url.
 */
public class PluginIntent implements Serializable {
    private String pageUrl;
    private PluginInfo pluginInfo;
    private PluginPage pageInfo;
    private String pageBundleUrl;

    public PluginIntent(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public PluginPage getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PluginPage pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getPageBundleUrl() {
        return pageBundleUrl;
    }

    public void setPageBundleUrl(String pageBundleUrl) {
        this.pageBundleUrl = pageBundleUrl;
    }
}
