package com.alibaba.wireless.home.v9;

/**
 * One home tab: its title, the page it opens and the page id that tells tabs apart.
 */
public class V9TabItem {
    public String title;
    public String url;
    public String pageId;

    public V9TabItem() {
    }

    public V9TabItem(String title, String url, String pageId) {
        this.title = title;
        this.url = url;
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public String getPageUrl() {
        return url;
    }
}
