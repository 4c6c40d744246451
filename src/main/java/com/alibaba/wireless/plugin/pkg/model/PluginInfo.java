package com.alibaba.wireless.plugin.pkg.model;

import java.util.List;
import java.util.Objects;

/**
 * A plugin as the plugin service lists it: its app key, name, version, icon, category, where its
 * pages' bundles are and its pages. Two infos of the same app key and version are the same plugin.
 */
public class PluginInfo implements java.io.Serializable {
    private String appKey;
    private String appName;
    private String version;
    private String icon;
    private String categoryCode;
    private String assetsRootUrl;
    private List<PluginPage> pages;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getAssetsRootUrl() {
        return assetsRootUrl;
    }

    public void setAssetsRootUrl(String assetsRootUrl) {
        this.assetsRootUrl = assetsRootUrl;
    }

    public List<PluginPage> getPages() {
        return pages;
    }

    public void setPages(List<PluginPage> pages) {
        this.pages = pages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PluginInfo)) {
            return false;
        }
        PluginInfo other = (PluginInfo) o;
        return Objects.equals(appKey, other.appKey) && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appKey, version);
    }
}
