/*
 * Response envelope for the message-setting query. It extends BaseOutDo and narrows getData to
 * return MsgSettingQueryResponseData, which wraps a MsgSettingQueryResult.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MsgSettingQueryResponse extends BaseOutDo {
    private MsgSettingQueryResponseData data;

    @Override
    public MsgSettingQueryResponseData getData() {
        return data;
    }

    public void setData(MsgSettingQueryResponseData data) {
        this.data = data;
    }
}
