package com.alibaba.wireless.detail.netdata.microsupply;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer to building a micro-supply relation: success, and the chat message to send the supplier.
 */
public class BuildMicrosupplyRelationsResponseData implements IMTOPDataObject {

    private boolean success;
    private String supplierLoginId;
    private String wangWangSite;
    private String wwMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSupplierLoginId() {
        return supplierLoginId;
    }

    public void setSupplierLoginId(String supplierLoginId) {
        this.supplierLoginId = supplierLoginId;
    }

    public String getWangWangSite() {
        return wangWangSite;
    }

    public void setWangWangSite(String wangWangSite) {
        this.wangWangSite = wangWangSite;
    }

    public String getWwMessage() {
        return wwMessage;
    }

    public void setWwMessage(String wwMessage) {
        this.wwMessage = wwMessage;
    }
}
