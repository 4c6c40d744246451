package com.alibaba.wireless.workbench.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of MyAliEntryExtraRequest.
 */
public class MyAliEntryExtraResponse extends BaseOutDo {
    private MyAliEntryExtraData data;

    @Override
    public MyAliEntryExtraData getData() {
        return data;
    }

    public void setData(MyAliEntryExtraData data) {
        this.data = data;
    }
}
