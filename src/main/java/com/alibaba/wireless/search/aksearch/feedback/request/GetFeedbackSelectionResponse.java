/*
 * Response wrapper for the feedback cause query; getData returns the
 * GetFeedbackSelectionResponseData typed as Object.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 反馈标签请求的返回
 *
 **/
public class GetFeedbackSelectionResponse extends BaseOutDo {

    private GetFeedbackSelectionResponseData data;


    @Override
    public Object getData() {
        return data;
    }

    public void setData(GetFeedbackSelectionResponseData data) {
        this.data = data;
    }
}
