package com.alibaba.wireless.winport.mtop.index.model.menu;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One winport data answer: its data type and its content.
 */
public class WNMenuResult implements IMTOPDataObject {
    private String dataType;
    private WNMenu content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNMenu getContent() {
        return content;
    }

    public void setContent(WNMenu content) {
        this.content = content;
    }
}
