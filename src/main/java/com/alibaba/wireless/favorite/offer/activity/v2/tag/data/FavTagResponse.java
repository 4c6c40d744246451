package com.alibaba.wireless.favorite.offer.activity.v2.tag.data;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of mtop.1688.buyertoos.favorite.taglist.
 */
public class FavTagResponse extends BaseOutDo {

    private FavTagResponseData data;

    @Override
    public FavTagResponseData getData() {
        return data;
    }

    public void setData(FavTagResponseData data) {
        this.data = data;
    }
}
