package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;

/**
 * The price tab's offers.
 */
public class SearchPriceOfferPresenter extends SearchOfferPresenter {

    public SearchPriceOfferPresenter(Context context, ISearchOfferView view, String sortType, boolean descendOrder) {
        super(context, view, sortType, descendOrder);
    }
}
