package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the feedback submission.
 */
public class V5FeedBackServiceCreateSuggestResponse extends BaseOutDo {
    private V5FeedBackServiceCreateSuggestResponseData data;

    @Override
    public V5FeedBackServiceCreateSuggestResponseData getData() {
        return data;
    }

    public void setData(V5FeedBackServiceCreateSuggestResponseData data) {
        this.data = data;
    }
}
