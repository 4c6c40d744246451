/*
 * Holds two deadline strings for a pre-sale reservation, payDeadLine and sendDeadLine, stored and
 * returned exactly as set, with no parsing and no check on how the two relate.
 */
package com.alibaba.wireless.detail_dx.model.reserve;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreSaleModel implements IMTOPDataObject {

    private String payDeadLine;
    private String sendDeadLine;

    public String getPayDeadLine() {
        return payDeadLine;
    }

    public void setPayDeadLine(String payDeadLine) {
        this.payDeadLine = payDeadLine;
    }

    public String getSendDeadLine() {
        return sendDeadLine;
    }

    public void setSendDeadLine(String sendDeadLine) {
        this.sendDeadLine = sendDeadLine;
    }
}
