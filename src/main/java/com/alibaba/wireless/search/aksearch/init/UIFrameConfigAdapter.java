package com.alibaba.wireless.search.aksearch.init;

import android.content.Context;

import com.alibaba.wireless.search.aksearch.resultpage.searchbar.SearchBarComponent;

/**
 * Sizes of the result page's title and tab bars, and the search bar it shows.
 */
public interface UIFrameConfigAdapter {
    int getTitleBarHeight();

    int getTabBarHeight();

    SearchBarComponent getSearchBarComponent(Context context);
}
