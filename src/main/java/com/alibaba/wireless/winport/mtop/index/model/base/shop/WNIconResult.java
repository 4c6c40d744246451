package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One winport data answer: its data type and its content.
 */
public class WNIconResult implements IMTOPDataObject {
    private String dataType;
    private WNIcon content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNIcon getContent() {
        return content;
    }

    public void setContent(WNIcon content) {
        this.content = content;
    }
}
