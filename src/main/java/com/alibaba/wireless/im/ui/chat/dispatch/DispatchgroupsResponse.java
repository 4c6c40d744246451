package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response envelope of the dispatch group query.
 */
public class DispatchgroupsResponse extends BaseOutDo {
    private DispatchgroupsResponseData data;

    @Override
    public DispatchgroupsResponseData getData() {
        return data;
    }

    public void setData(DispatchgroupsResponseData data) {
        this.data = data;
    }
}
