package com.alibaba.wireless.im.service.message.mtop;


import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the request for the buyer's guessed intention.
 */
public class SmartIntentionResponse extends BaseOutDo {
    private SmartIntentionResponseData data;

    @Override
    public SmartIntentionResponseData getData() {
        return data;
    }

    public void setData(SmartIntentionResponseData data) {
        this.data = data;
    }
}
