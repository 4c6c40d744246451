package com.alibaba.wireless.winport.mtop.index.model.action;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNFavoriteRes extends BaseOutDo {
    private WNFavorite data;

    @Override
    public WNFavorite getData() {
        return data;
    }

    public void setData(WNFavorite data) {
        this.data = data;
    }
}
