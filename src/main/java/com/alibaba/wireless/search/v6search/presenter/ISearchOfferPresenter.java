package com.alibaba.wireless.search.v6search.presenter;

import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;

/**
 * Loads an offer list tab's pages for its view.
 */
public interface ISearchOfferPresenter {

    void setFilterModel(V6SearchFilterModel filterModel);

    void requestFirstPageOffer();

    void requestFirstPageOffer(boolean descendOrder);

    void requestNextPageOffer();

    void reGetCurrentPageOffer();

    void onDestroy();
}
