package com.alibaba.wireless.share.micro.share.adapter;

/**
 * One button of the picture share panel: its name, a drawable or a remote icon, and the url an ISV
 * plug-in entry opens.
 */
public class ShareModel {

    private String name;
    private int icon;
    private String iconUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
