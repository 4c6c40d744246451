package com.alibaba.wireless.winport.mtop.offer.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One winport data answer: its data type and its content.
 */
public class WNOfferResult implements IMTOPDataObject {
    private String dataType;
    private WNOfferContent content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNOfferContent getContent() {
        return content;
    }

    public void setContent(WNOfferContent content) {
        this.content = content;
    }
}
