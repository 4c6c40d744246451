/*
 * Search result tab that lists offers sorted by the "va_rmdarkgmv30" key in descending order, with
 * its presenter built in onCreate before the parent's onActivityCreated requests the first page.
 */
package com.alibaba.wireless.search.v6search.fragment;

import android.os.Bundle;

import com.alibaba.wireless.search.v6search.presenter.SearchBookedOfferPresenter;

/**
 * 最近预定
 */

public class SearchBookedOfferFragment extends SearchOffersFragment {
    private String SORT_TYPE = "va_rmdarkgmv30";
    private boolean descendOrder = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.SORT_TYPE = "va_rmdarkgmv30";
        this.presenter = new SearchBookedOfferPresenter(getContext(), this, SORT_TYPE, descendOrder);
    }


    /**
     * Left empty, so a merged-supplier tap here only changes the filter's uniqfield.
     */
    @Override
    public void requestData(Object data) {
    }
}
