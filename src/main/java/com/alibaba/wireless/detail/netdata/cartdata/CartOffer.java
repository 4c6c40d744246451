package com.alibaba.wireless.detail.netdata.cartdata;

import java.util.List;

/**
 * One offer of the add-to-cart payload with the specs and amounts chosen.
 */
public class CartOffer {
    private String offerId;
    private List<CartSpec> specIds;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public List<CartSpec> getSpecIds() {
        return specIds;
    }

    public void setSpecIds(List<CartSpec> specIds) {
        this.specIds = specIds;
    }
}
