package com.alibaba.wireless.livecore.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The coupons a live room offers: public ones and the streamer's private ones, which the list
 * shows first as ordinary coupons (PrivateCoupons.transfer).
 */
public class LiveCouponData implements IMTOPDataObject {
    public List<Coupons> couponList;
    public List<PrivateCoupons> privateCouponList;

    public static class Coupons {
        public String couponId;
        public String couponName;
        public String userId;
        public String type;
        public boolean received;
    }

    public static class PrivateCoupons {
        public String couponId;
        public String couponName;
        public String userId;
        public boolean received;

        public Coupons transfer() {
            Coupons coupons = new Coupons();
            coupons.couponId = couponId;
            coupons.couponName = couponName;
            coupons.userId = userId;
            coupons.type = "private";
            coupons.received = received;
            return coupons;
        }
    }
}
