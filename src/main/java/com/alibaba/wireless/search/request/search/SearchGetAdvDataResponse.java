package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchGetAdvDataResponse extends BaseOutDo {

    private SearchGetAdvDataResponseData data;

    @Override
    public SearchGetAdvDataResponseData getData() {
        return data;
    }

    public void setData(SearchGetAdvDataResponseData data) {
        this.data = data;
    }
}
