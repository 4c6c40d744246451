package com.alibaba.wireless.cybertron.bundle.tabpreload;

/**
 * A pager page that knows its own index, so a preload list of indexes can start it early.
 */
public interface IPreloadFragment extends com.alibaba.wireless.video.shortvideo.tab.IPreloadFragment {

    void setPageIndex(int index);
}
