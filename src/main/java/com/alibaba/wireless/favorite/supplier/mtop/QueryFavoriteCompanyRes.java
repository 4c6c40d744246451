package com.alibaba.wireless.favorite.supplier.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of the favorite companies query; its data is one page of companies.
 */
public class QueryFavoriteCompanyRes extends BaseOutDo {

    public FavoriteCompanyResponseData data;

    @Override
    public FavoriteCompanyResponseData getData() {
        return data;
    }

    public void setData(FavoriteCompanyResponseData data) {
        this.data = data;
    }
}
