/*
 * Request object for mtop.ali.ww.order.address.update at version 1.0. It carries an order id and a
 * boolean status, and ECODE and session are both on by default.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderAddressUpdateRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.ali.ww.order.address.update";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Null until setOrderId is called; the class does not check the value.
     */
    private String orderId = null;
    /**
     * A primitive that starts at false, so a request built without calling setStatus carries
     * false.
     */
    private boolean status = false;
    public String getAPI_NAME() {
        return API_NAME;
    }
    public void setAPI_NAME(String api_name) {
        API_NAME = api_name;
    }
    public String getVERSION() {
        return VERSION;
    }
    public void setVERSION(String version) {
        VERSION = version;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }
    public void setNEED_ECODE(boolean need_ecode) {
        NEED_ECODE = need_ecode;
    }
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    public void setNEED_SESSION(boolean need_session) {
        NEED_SESSION = need_session;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public boolean isStatus() {
        return status;
    }
    public void setStatus(boolean status) {
        this.status = status;
    }
}
