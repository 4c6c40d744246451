package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer to applying for a distribution relation: a result code (100 is success) and its message.
 */
public class CreateConsignRelationResponseData implements IMTOPDataObject {

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
