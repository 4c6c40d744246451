package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The sub-account a call goes to. */
public class SubAccountInfoData implements IMTOPDataObject {
    private boolean success;
    public String targetUserId;
    public String targetAccount;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
