package com.alibaba.wireless.winport.mtop.index.model.base.customer;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One winport data answer: its data type and its content.
 */
public class WNPrivateUpgradeResult implements IMTOPDataObject {
    private String dataType;
    private WNPrivateUpgrade content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNPrivateUpgrade getContent() {
        return content;
    }

    public void setContent(WNPrivateUpgrade content) {
        this.content = content;
    }
}
