package com.alibaba.wireless.detail.netdata.cartdata;

import java.util.List;

/**
 * One seller of the add-to-cart payload with its offers.
 */
public class CartCompany {
    private String sellerId;
    private List<CartOffer> offerArray;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public List<CartOffer> getOfferArray() {
        return offerArray;
    }

    public void setOfferArray(List<CartOffer> offerArray) {
        this.offerArray = offerArray;
    }
}
