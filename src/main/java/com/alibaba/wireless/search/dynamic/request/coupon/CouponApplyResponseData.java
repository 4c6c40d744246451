package com.alibaba.wireless.search.dynamic.request.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponApplyResponseData implements IMTOPDataObject {

    public Model model;

    /**
     * Outcome of the claim: status true when the coupon was taken, else the server's code and
     * message.
     */
    public static class Model {
        public boolean status;
        public String code;
        public String message;
    }
}
