package com.alibaba.wireless.favorite.offer.activity.v2.data;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of mtop.1688.buyertoos.favorite.offerlist.
 */
public class FavResponse extends BaseOutDo {

    private FavResponseData data;

    @Override
    public FavResponseData getData() {
        return data;
    }

    public void setData(FavResponseData data) {
        this.data = data;
    }
}
