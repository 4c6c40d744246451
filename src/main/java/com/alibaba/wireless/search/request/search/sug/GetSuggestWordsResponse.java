package com.alibaba.wireless.search.request.search.sug;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSuggestWordsResponse extends BaseOutDo {

    private GetOfferHotKeywordsResponseData data;

    @Override
    public GetOfferHotKeywordsResponseData getData() {
        return data;
    }

    public void setData(GetOfferHotKeywordsResponseData data) {
        this.data = data;
    }
}
