/*
 * Supplies the hot-keyword view for the search input page by overriding the inherited view factory
 * to build a plain SearchHotKeywordView with the component's context.
 */
package com.alibaba.mro.search.inputv2.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.search.aksearch.dinamicx.component.SearchInputHotKeywordComponent;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchHotKeywordView;

/**
 * 输入页热卖词 view 的 component
 */
public class MroSearchInputHotKeywordComponent extends SearchInputHotKeywordComponent {

    public MroSearchInputHotKeywordComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // The view is kept in the inherited field as well as returned.
        mSearchHotKeywordView = new SearchHotKeywordView(mContext);
        return mSearchHotKeywordView;
    }
}
