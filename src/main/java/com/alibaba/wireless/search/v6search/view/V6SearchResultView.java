package com.alibaba.wireless.search.v6search.view;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.pager.LazyViewPager;

/**
 * The v6 result page's view: a pager of its offer list tabs, each tab started once it is shown.
 */
public class V6SearchResultView extends LazyViewPager {

    public V6SearchResultView(Context context) {
        super(context);
        setId(R.id.v6_search_result_view);
    }
}
