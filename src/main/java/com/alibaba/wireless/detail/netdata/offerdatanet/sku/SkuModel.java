/*
 * Models one sku property with its list of values and a unit. The prop and unit getters turn null
 * into an empty string, while the value list is returned as stored and may be null.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuModel implements Serializable, IMTOPDataObject {
    private String prop;
    private List<SkuValueModel> value;
    private String unit;

    public String getProp() {
        return prop == null ? "" : prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public List<SkuValueModel> getValue() {
        return value;
    }

    public void setValue(List<SkuValueModel> value) {
        this.value = value;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
