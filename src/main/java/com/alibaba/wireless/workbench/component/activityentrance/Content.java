/*
 * Holds the title, color, icon and links for one activity entrance entry as plain getters and
 * setters with no logic of their own. Five of its seven fields carry @UIField; spmd and expo_data
 * do not. WorkbenchActivityEntranceCard overwrites bgImageUrl from its component style before
 * binding, so that field is filled by the card rather than by this class.
 */
package com.alibaba.wireless.workbench.component.activityentrance;

import com.alibaba.wireless.mvvm.util.UIField;

public class Content {

    private String spmd;

    @UIField
    private String mainTitleColor;

    @UIField
    private String mainTitle;

    @UIField
    private String icon;

    @UIField
    private String linkUrl;

    private String expo_data;

    @UIField
    private String bgImageUrl;

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }
    public String getSpmd() {
        return this.spmd;
    }

    public void setMainTitleColor(String mainTitleColor) {
        this.mainTitleColor = mainTitleColor;
    }
    public String getMainTitleColor() {
        return this.mainTitleColor;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }
    public String getMainTitle() {
        return this.mainTitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getIcon() {
        return this.icon;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setExpo_data(String expo_data) {
        this.expo_data = expo_data;
    }
    public String getExpo_data() {
        return this.expo_data;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    @Override
    public String toString() {
        // The text lists every field except bgImageUrl.
        return "Content{" +
                "spmd = '" + spmd + '\'' +
                ",mainTitleColor = '" + mainTitleColor + '\'' +
                ",mainTitle = '" + mainTitle + '\'' +
                ",icon = '" + icon + '\'' +
                ",linkUrl = '" + linkUrl + '\'' +
                ",expo_data = '" + expo_data + '\'' +
                "}";
    }
}
