package com.alibaba.wireless.livecore.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The coupon pop-up's coupons; a coupon says whether it is taken, and how often it was shared. */
public class LiveCouponsData implements IMTOPDataObject {
    public Model model;

    public static class Model {
        public List<Coupons> couponList;
    }

    public static class Coupons {
        public String couponId;
        public String userId;
        public String activityCouponUrl;
        public String index;
        public String couponName;
        public String couponDesc;
        public String validTime;
        public String type;
        public boolean is820Coupon;
        public int sharedCount;
        public boolean received;
    }
}
