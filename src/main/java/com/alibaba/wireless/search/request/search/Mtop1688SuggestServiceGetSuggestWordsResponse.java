package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SuggestServiceGetSuggestWordsResponse extends BaseOutDo {

    private Mtop1688SuggestServiceGetSuggestWordsResponseData data;

    @Override
    public Mtop1688SuggestServiceGetSuggestWordsResponseData getData() {
        return data;
    }

    public void setData(Mtop1688SuggestServiceGetSuggestWordsResponseData data) {
        this.data = data;
    }
}
