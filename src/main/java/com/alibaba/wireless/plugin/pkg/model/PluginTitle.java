package com.alibaba.wireless.plugin.pkg.model;

/**
 * A plugin page's title bar: its text and colour, a subtitle, their icons and where they link.
 */
public class PluginTitle implements java.io.Serializable {
    private String text;
    private String textColor;
    private String url;
    private String iconImage;
    private String subText;
    private String subUrl;
    private String subLeftIconImage;
    private String subRightIconImage;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public String getSubLeftIconImage() {
        return subLeftIconImage;
    }

    public void setSubLeftIconImage(String subLeftIconImage) {
        this.subLeftIconImage = subLeftIconImage;
    }

    public String getSubRightIconImage() {
        return subRightIconImage;
    }

    public void setSubRightIconImage(String subRightIconImage) {
        this.subRightIconImage = subRightIconImage;
    }
}
