/*
 * Response wrapper for the switch call; getData returns its CommonData typed as Object.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 请求mtop.1688.search.feedback.switch的返回
 *
 **/
public class FeedbackSwitchResponse extends BaseOutDo {

    private CommonData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(CommonData data) {
        this.data = data;
    }
}
