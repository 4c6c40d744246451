package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One winport data answer: its data type and its content.
 */
public class WNSignResult implements IMTOPDataObject {
    private String dataType;
    private WNSign content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNSign getContent() {
        return content;
    }

    public void setContent(WNSign content) {
        this.content = content;
    }
}
