/*
 * Pairs one sku item name with its SkuInfoModel and SkuValueModel. Only the name getter adds a
 * default, turning null into an empty string, while the other two getters may return null.
 * SkuBOModel keeps a list of these and reads getSkuInfo from each when counting selections.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuBOInfoMap implements Serializable, IMTOPDataObject {

    private String skuItemName;
    private SkuInfoModel skuInfo;//某一个sku的库存信息
    private SkuValueModel skuValueModel;

    public SkuValueModel getSkuValueModel() {
        return skuValueModel;
    }

    public void setSkuValueModel(SkuValueModel skuValueModel) {
        this.skuValueModel = skuValueModel;
    }

    public String getSkuItemName() {
        return skuItemName == null ? "" : skuItemName;
    }

    public void setSkuItemName(String skuItemName) {
        this.skuItemName = skuItemName;
    }

    public SkuInfoModel getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfoModel skuInfo) {
        this.skuInfo = skuInfo;
    }
}
