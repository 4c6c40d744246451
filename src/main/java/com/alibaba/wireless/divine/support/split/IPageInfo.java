package com.alibaba.wireless.divine.support.split;

/**
 * Names the page on screen: its fragment, its activity and its url.
 */
public interface IPageInfo {
    String getFragmentName();

    String getActivityName();

    String getUrl();
}
