/*
 * Plain data holder for the navigator's photo-search, search, WW and scan links plus a tracking
 * string. It has only field getters and setters.
 */
package com.alibaba.wireless.widget.title;

public class HomeNavigatorLinkData {
    private String photoSearchLink;
    private String searchLink;
    private String wwLink;

    /**
     * The accessors keep the field name as written, get__track__ and set__track__.
     */
    private String __track__;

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

    public String get__track__() {
        return __track__;
    }

    public void set__track__(String __track__) {
        this.__track__ = __track__;
    }

    /**
     * Declared after the other accessors but follows the same getter and setter pattern.
     */
    private String scanLink;

    public String getScanLink() {
        return scanLink;
    }

    public void setScanLink(String scanLink) {
        this.scanLink = scanLink;
    }
}
