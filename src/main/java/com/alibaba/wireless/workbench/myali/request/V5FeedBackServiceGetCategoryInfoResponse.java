package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the feedback category lookup.
 */
public class V5FeedBackServiceGetCategoryInfoResponse extends BaseOutDo {
    private V5FeedBackServiceGetCategoryInfoResponseData data;

    @Override
    public V5FeedBackServiceGetCategoryInfoResponseData getData() {
        return data;
    }

    public void setData(V5FeedBackServiceGetCategoryInfoResponseData data) {
        this.data = data;
    }
}
