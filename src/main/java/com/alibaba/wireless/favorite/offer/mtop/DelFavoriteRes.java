package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of deleting favorites; its data holds the DelFavoriteResData.
 */
public class DelFavoriteRes extends BaseOutDo {

    public DelFavoriteResData data;

    @Override
    public DelFavoriteResData getData() {
        return data;
    }

    public void setData(DelFavoriteResData data) {
        this.data = data;
    }
}
