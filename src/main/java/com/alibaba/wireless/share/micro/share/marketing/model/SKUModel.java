package com.alibaba.wireless.share.micro.share.marketing.model;

import java.io.Serializable;

/**
 * One SKU of an offer in the template data, keyed by its property values.
 */
public class SKUModel implements Serializable {
    private String suggestPrice;

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }
}
