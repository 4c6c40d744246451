/*
 * Holds static search bar styling and link data: a background color and image, a white-style flag,
 * a marketing image with its link, and links for photo search, search, ww and scan. Every field is
 * private and is read or written only through its own getter and setter.
 */
package com.alibaba.wireless.home.v9.network;

public class SearchBarStaticData {
    private String backgroundColor;
    private String backgroundImage;
    /**
     * A boolean that defaults to false when unset; its getter is named isIsWhiteStyle.
     */
    private boolean isWhiteStyle;
    private String activityMarketingImgUrl;
    private String activityMarketingLink;
    private String photoSearchLink;
    private String searchLink;
    private String wwLink;
    /**
     * Defaults to 0 when never set, while __track__ and every String field default to null.
     */
    private int __pos__;
    private String __track__;
    private String scanLink;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean isIsWhiteStyle() {
        return isWhiteStyle;
    }

    public void setIsWhiteStyle(boolean isWhiteStyle) {
        this.isWhiteStyle = isWhiteStyle;
    }

    public String getActivityMarketingImgUrl() {
        return activityMarketingImgUrl;
    }

    public void setActivityMarketingImgUrl(String activityMarketingImgUrl) {
        this.activityMarketingImgUrl = activityMarketingImgUrl;
    }

    public String getActivityMarketingLink() {
        return activityMarketingLink;
    }

    public void setActivityMarketingLink(String activityMarketingLink) {
        this.activityMarketingLink = activityMarketingLink;
    }

    public String getPhotoSearchLink() {
        return photoSearchLink;
    }

    public void setPhotoSearchLink(String photoSearchLink) {
        this.photoSearchLink = photoSearchLink;
    }

    public String getSearchLink() {
        return searchLink;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public String getWwLink() {
        return wwLink;
    }

    public void setWwLink(String wwLink) {
        this.wwLink = wwLink;
    }

    /**
     * These accessor names keep the double underscores so that they match the field names exactly.
     */
    public int get__pos__() {
        return __pos__;
    }

    public void set__pos__(int __pos__) {
        this.__pos__ = __pos__;
    }

    public String get__track__() {
        return __track__;
    }

    public void set__track__(String __track__) {
        this.__track__ = __track__;
    }

    public String getScanLink() {
        return scanLink;
    }

    public void setScanLink(String scanLink) {
        this.scanLink = scanLink;
    }
}
