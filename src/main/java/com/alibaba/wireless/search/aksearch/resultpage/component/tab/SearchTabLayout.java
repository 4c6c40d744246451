/*
 * A tab layout in which every tab uses a SearchTabItemView, so a tab's content description can
 * appear as a bubble label. Its constructors only pass their arguments on to the superclass.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;

public class SearchTabLayout extends DPLTabLayout {
    public SearchTabLayout(Context context) {
        super(context);
    }

    public SearchTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
    }

    @NonNull
    @Override
    public Tab newTab() {
        // Each new tab gets its own item view before it is returned.
        Tab tab = super.newTab();
        tab.setCustomView(new SearchTabItemView(getContext()));
        return tab;
    }
}
