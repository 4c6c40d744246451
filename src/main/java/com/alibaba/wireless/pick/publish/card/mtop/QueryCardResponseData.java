package com.alibaba.wireless.pick.publish.card.mtop;

import com.alibaba.wireless.pick.publish.card.model.CouponModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the seller's coupons.
 */
public class QueryCardResponseData implements IMTOPDataObject {

    private CouponPage model;

    public CouponPage getModel() {
        return model;
    }

    public void setModel(CouponPage model) {
        this.model = model;
    }

    public static class CouponPage {

        private List<CouponModel> couponList;

        public List<CouponModel> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponModel> couponList) {
            this.couponList = couponList;
        }
    }
}
