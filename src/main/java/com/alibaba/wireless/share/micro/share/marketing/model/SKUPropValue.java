package com.alibaba.wireless.share.micro.share.marketing.model;

import java.io.Serializable;

/**
 * One value of a SKU property, such as a colour.
 */
public class SKUPropValue implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
