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
}
