package com.alibaba.mro.homepage.live.data;

/**
 * One line of the home live marquee: a title, the label before it, and the page it opens.
 */
public class ItemModel {
    private String title;
    private String subTitle;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
