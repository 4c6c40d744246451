package com.alibaba.wireless.share.micro.share.marketing.model;

import java.io.Serializable;
import java.util.List;

/**
 * A SKU property of an offer (prop is its name) and its values.
 */
public class SKUPropsModel implements Serializable {
    private String prop;
    private List<SKUPropValue> value;

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public List<SKUPropValue> getValue() {
        return value;
    }

    public void setValue(List<SKUPropValue> value) {
        this.value = value;
    }
}
