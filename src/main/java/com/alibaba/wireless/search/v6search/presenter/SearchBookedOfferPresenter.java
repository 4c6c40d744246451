package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;

/**
 * The "最近预定" (recently booked) tab's offers.
 */
public class SearchBookedOfferPresenter extends SearchOfferPresenter {

    public SearchBookedOfferPresenter(Context context, ISearchOfferView view, String sortType, boolean descendOrder) {
        super(context, view, sortType, descendOrder);
    }
}
