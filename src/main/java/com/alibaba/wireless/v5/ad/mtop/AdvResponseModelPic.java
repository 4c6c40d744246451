package com.alibaba.wireless.v5.ad.mtop;

/**
 * One picture of a carousel ad and the page it opens.
 */
public class AdvResponseModelPic {
    private String picUrl;
    private String navUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }
}
