package com.alibaba.wireless.divine.support.split;

/**
 * Told when the page that logs are counted against changes.
 */
public interface IPageChangeListener {
    void onPageChange(String pageName, String url);
}
