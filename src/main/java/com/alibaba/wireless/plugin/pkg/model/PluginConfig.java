package com.alibaba.wireless.plugin.pkg.model;

/**
 * How a plugin page opens: its url, whether it clears the pages above it, whether it slides in,
 * and its title bar.
 */
public class PluginConfig implements java.io.Serializable {
    private String url;
    private boolean clearTop;
    private PluginTitle title;
    private boolean animate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isClearTop() {
        return clearTop;
    }

    public void setClearTop(boolean clearTop) {
        this.clearTop = clearTop;
    }

    public boolean isAnimate() {
        return animate;
    }

    public PluginTitle getTitle() {
        return title;
    }

    public void setTitle(PluginTitle title) {
        this.title = title;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
