package com.alibaba.wireless.share.micro.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of com.alibaba.china.microsupply.mtop.api.forwardInfo: what a forwarded feed earned.
 */
public class ShareResponse extends BaseOutDo {

    private ShareResponseData data;

    @Override
    public ShareResponseData getData() {
        return data;
    }

    public void setData(ShareResponseData data) {
        this.data = data;
    }
}
