package com.alibaba.wireless.detail.netdata.cartdata;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The add-to-cart payload: the sellers whose offers go into the purchase list, kept as the JSON
 * text the gateway takes.
 */
public class CartsData {
    private String dataJson;

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(List<CartCompany> companies) {
        this.dataJson = JSON.toJSONString(companies);
    }
}
