package com.alibaba.wireless.home.v10.tab;

/**
 * One home tab: its title, the page it opens and the page id that tells tabs apart.
 */
public class V10TabItem {
    public String title;
    public String url;
    public String pageId;

    public V10TabItem() {
    }

    public V10TabItem(String title, String url, String pageId) {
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
