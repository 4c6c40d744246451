/*
 * Data wrapper inside MsgSettingUpdateResponse holding one MsgSettingUpdateResult, marked as an
 * mtop data object through IMTOPDataObject.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgSettingUpdateResponseData implements IMTOPDataObject {
    private MsgSettingUpdateResult result;

    public void setResult(MsgSettingUpdateResult result) {
        this.result = result;
    }

    public MsgSettingUpdateResult getResult() {
        return result;
    }
}
