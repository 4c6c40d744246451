package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Whether the add went through ("false" when it did not) and why not. */
public class LianpaiAddCartResponseData implements IMTOPDataObject {
    private String defaultModel;
    private String errorMessage;

    public String getDefaultModel() {
        return defaultModel;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
