package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether a coupon was taken, with the service's message and code when not.
 */
public class GetCouponResponseModel implements IMTOPDataObject {
    private boolean status;
    private String message;
    private String code;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
