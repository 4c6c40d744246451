package com.alibaba.wireless.plugin.pkg.model;

/**
 * One page of a plugin: its url, whether it opens first, the capability it offers and its config.
 */
public class PluginPage implements java.io.Serializable {
    private String url;
    private boolean isDefault;
    private String capability;
    private PluginConfig config;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public PluginConfig getConfig() {
        return config;
    }

    public void setConfig(PluginConfig config) {
        this.config = config;
    }
}
