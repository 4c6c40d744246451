package com.alibaba.wireless.share.micro.share.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of com.alibaba.china.microsupply.mtop.api.myImgList: the pictures of an offer to share.
 */
public class ShareImgResponse extends BaseOutDo {

    private ShareImgResponseData data;

    @Override
    public ShareImgResponseData getData() {
        return data;
    }

    public void setData(ShareImgResponseData data) {
        this.data = data;
    }
}
