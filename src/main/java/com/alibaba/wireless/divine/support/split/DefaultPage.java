package com.alibaba.wireless.divine.support.split;

/**
 * The page info until the app sets one: no page is known.
 */
public class DefaultPage implements IPageInfo {
    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
