package com.alibaba.wireless.share.micro.share.marketing.model;

import java.io.Serializable;

/**
 * One row of the SKU price list: the SKU's label and its suggested price.
 */
public class SKUTabInfo implements Serializable {
    private String key;
    private String price;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
