package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchInputHotWordResponse extends BaseOutDo {

    private SearchInputHotWordResponseData data;

    @Override
    public SearchInputHotWordResponseData getData() {
        return data;
    }

    public void setData(SearchInputHotWordResponseData data) {
        this.data = data;
    }
}
