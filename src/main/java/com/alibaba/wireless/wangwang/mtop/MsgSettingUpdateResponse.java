/*
 * Response envelope for the message-setting update. It extends BaseOutDo and narrows getData to
 * return MsgSettingUpdateResponseData, which wraps a MsgSettingUpdateResult.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MsgSettingUpdateResponse extends BaseOutDo {
    private MsgSettingUpdateResponseData data;

    @Override
    public MsgSettingUpdateResponseData getData() {
        return data;
    }

    public void setData(MsgSettingUpdateResponseData data) {
        this.data = data;
    }
}
