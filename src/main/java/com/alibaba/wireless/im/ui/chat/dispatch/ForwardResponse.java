package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the conversation forward call.
 */
public class ForwardResponse extends BaseOutDo {
    private ForwardResponseData data;

    @Override
    public ForwardResponseData getData() {
        return data;
    }

    public void setData(ForwardResponseData data) {
        this.data = data;
    }
}
