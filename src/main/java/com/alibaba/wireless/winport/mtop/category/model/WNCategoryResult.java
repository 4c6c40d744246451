package com.alibaba.wireless.winport.mtop.category.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One winport data answer: its data type and its content.
 */
public class WNCategoryResult implements IMTOPDataObject {
    private String dataType;
    private WNCategoryContent content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNCategoryContent getContent() {
        return content;
    }

    public void setContent(WNCategoryContent content) {
        this.content = content;
    }
}
