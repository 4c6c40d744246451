package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** A coupon in the coupon pop-up: whether it is taken, and how often it was shared. */
public class LiveCouponsData implements IMTOPDataObject {
    public static class Coupons {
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
