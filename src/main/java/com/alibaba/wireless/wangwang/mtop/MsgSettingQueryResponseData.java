/*
 * Data wrapper inside MsgSettingQueryResponse holding one MsgSettingQueryResult, marked as an mtop
 * data object through IMTOPDataObject.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgSettingQueryResponseData implements IMTOPDataObject {
    private MsgSettingQueryResult result;

    public void setResult(MsgSettingQueryResult result) {
        this.result = result;
    }

    public MsgSettingQueryResult getResult() {
        return result;
    }
}
