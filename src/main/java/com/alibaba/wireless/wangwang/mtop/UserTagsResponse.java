package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope whose payload is typed as UserTagsResponseData.
 */
public class UserTagsResponse extends BaseOutDo {
    private UserTagsResponseData data;

    @Override
    public UserTagsResponseData getData() {
        return data;
    }

    public void setData(UserTagsResponseData data) {
        this.data = data;
    }
}
