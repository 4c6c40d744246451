package com.alibaba.wireless.search.searchmvvm.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchGetOffersReponse extends BaseOutDo {

    private SearchGetOffersResponseData data;

    @Override
    public SearchGetOffersResponseData getData() {
        return data;
    }

    public void setData(SearchGetOffersResponseData data) {
        this.data = data;
    }
}
