package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of the favorite offers query; its data is one page of offers.
 */
public class QueryFavoriteOfferRes extends BaseOutDo {

    public FavoriteOffersResponseData data;

    @Override
    public FavoriteOffersResponseData getData() {
        return data;
    }

    public void setData(FavoriteOffersResponseData data) {
        this.data = data;
    }
}
