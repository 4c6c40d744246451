package com.alibaba.wireless.v5.marketing.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The server's answer whether the condition is met.
 */
public class GetTriggerResponseData implements IMTOPDataObject {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
