package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.CommonAssembleView;

/**
 * A v6 result tab's content: its offer list, with the loading and no-net views shown over it and
 * a no-data view. The show type "img" lays the offers out two a row, any other one a row.
 */
public class SearchOfferCommonAssembleView extends CommonAssembleView {

    private final SearchOfferRecyclerView recyclerView;
    private AlibabaNoDataView noDataView;

    public SearchOfferCommonAssembleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new SearchOfferRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowTpye(String showType) {
        recyclerView.getmRecyclerView().setLayoutManager("img".equals(showType)
                ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
    }

    public SearchOfferRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showNoData(boolean show) {
        if (show && noDataView == null) {
            noDataView = new AlibabaNoDataView(getContext());
            addView(noDataView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!show && noDataView != null) {
            removeView(noDataView);
            noDataView = null;
        }
    }

    public int getLastVisibleItemPosition() {
        return ((LinearLayoutManager) recyclerView.getmRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
    }
}
