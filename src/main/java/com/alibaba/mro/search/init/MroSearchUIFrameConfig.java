/*
 * Adjusts the shared search result frame for the MRO variant. It sets a 56dp title bar, a
 * zero-height tab bar that collapses the tab row, and a custom search bar component.
 */
package com.alibaba.mro.search.init;

import android.content.Context;

import com.alibaba.mro.search.resultv2.component.MroSearchBarComponent;
import com.alibaba.wireless.search.aksearch.init.MainSearchUIFrameConfig;
import com.alibaba.wireless.search.aksearch.resultpage.searchbar.SearchBarComponent;
import com.alibaba.wireless.util.DisplayUtil;

public class MroSearchUIFrameConfig extends MainSearchUIFrameConfig {

    @Override
    public int getTitleBarHeight() {
        // dipToPixel turns density-independent units into pixels for the current screen density.
        return DisplayUtil.dipToPixel(56);
    }

    @Override
    public int getTabBarHeight() {
        return DisplayUtil.dipToPixel(0);
    }

    @Override
    public SearchBarComponent getSearchBarComponent(Context context) {
        return new MroSearchBarComponent(context);
    }
}
