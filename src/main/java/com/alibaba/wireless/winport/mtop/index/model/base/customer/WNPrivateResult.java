package com.alibaba.wireless.winport.mtop.index.model.base.customer;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One winport data answer: its data type and its content.
 */
public class WNPrivateResult implements IMTOPDataObject {
    private String dataType;
    private WNPrivate content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNPrivate getContent() {
        return content;
    }

    public void setContent(WNPrivate content) {
        this.content = content;
    }
}
