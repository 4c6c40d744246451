package com.alibaba.wireless.favorite.offer.activity.v2.data.recommend;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of mtop.1688.buyertoos.favorite.recommend.
 */
public class FavRecResponse extends BaseOutDo {

    private FavRecResponseData data;

    @Override
    public FavRecResponseData getData() {
        return data;
    }

    public void setData(FavRecResponseData data) {
        this.data = data;
    }
}
