/*
 * A view stub that inflates the company list layout on demand and passes listener setters through
 * to the SearchCompanyListView inside it. list is null until onCreateInflateView runs after
 * inflation, so the setters depend on the stub having been inflated first.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.widget.refreshlistview.BaseListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class SearchCompanyListLayout extends CommonViewStub {

    private SearchCompanyListView list = null;

    public SearchCompanyListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        // Layout resource the stub inflates.
        return R.layout.v5_search_company_list_view;
    }

    @Override
    protected void onCreateInflateView() {
        // Captures the list from the inflated layout; getList returns null before this point.
        list = (SearchCompanyListView) findViewByID(R.id.v5_search_company_list);
    }


    public SearchCompanyListView getList() {
        return list;
    }

    public void setScrollListener(BaseListView.OnScrollUpDownListener l) {
        list.setOnScrollUpDownListener(l);
    }

    public void setClickListener(View.OnClickListener l) {
        list.setClickListener(l);
    }

    public void setRefreshListener(PullToRefreshBase.OnRefreshListener2 l) {
        list.setOnRefreshListener(l);
    }

    public void setLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener l) {
        list.setOnLastItemVisibleListener(l);
    }

    public void setPreLoadListener(BaseListView.OnPreLoadListener l) {
        list.setOnPreLoadListener(l);
    }
}
