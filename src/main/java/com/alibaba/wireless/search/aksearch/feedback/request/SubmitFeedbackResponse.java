/*
 * Response wrapper for submitting feedback; getData returns its CommonData as Object.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubmitFeedbackResponse extends BaseOutDo {

    private CommonData data;


    @Override
    public Object getData() {
        return data;
    }

    public void setData(CommonData data) {
        this.data = data;
    }
}
