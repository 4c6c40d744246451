/*
 * Gives the search UI frame its layout sizes and search bar: a 48dp title bar and a 38dp tab bar,
 * converted to pixels on each call, and a fresh SearchBarComponent each time one is asked for.
 */
package com.alibaba.wireless.search.aksearch.init;

import android.content.Context;

import com.alibaba.wireless.search.aksearch.resultpage.searchbar.SearchBarComponent;
import com.alibaba.wireless.util.DisplayUtil;

public class MainSearchUIFrameConfig implements UIFrameConfigAdapter {
    @Override
    //工具栏高度
    public int getTitleBarHeight() {
        return DisplayUtil.dipToPixel(48.0F);
    }

    @Override
    //选项卡高度
    public int getTabBarHeight() {
        return DisplayUtil.dipToPixel(38.0F);
    }

    @Override
    //搜索工具栏组件
    public SearchBarComponent getSearchBarComponent(Context context) {
        // Builds a new component on every call; callers keep the one they use.
        return new SearchBarComponent(context);
    }
}
