/*
 * Search result tab that sorts offers by "price" in ascending order; its presenter is built in
 * onCreate, and each requestData call restarts from the first page with the current sort order.
 */
package com.alibaba.wireless.search.v6search.fragment;

import android.os.Bundle;

import com.alibaba.wireless.search.v6search.presenter.SearchPriceOfferPresenter;

public class SearchPriceOfferFragment extends SearchOffersFragment {
    private static final String SORT_TYPE = "price";
    private boolean descendOrder = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchPriceOfferPresenter(getContext(), this, SORT_TYPE, descendOrder);
    }

    @Override
    public void requestData(Object data) {
        presenter.requestFirstPageOffer(isSortOrder());
    }
}
