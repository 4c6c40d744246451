package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Stock and price of one SKU, with the count the user has picked.
 */
public class SkuInfoModel implements Serializable, IMTOPDataObject {

    private long skuId;

    private String specId;

    private Double price;

    private Double discountPrice;

    private int canBookCount;

    private int selectCount;

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getCanBookCount() {
        return canBookCount;
    }

    public void setCanBookCount(int canBookCount) {
        this.canBookCount = canBookCount;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(long selectCount) {
        this.selectCount = (int) selectCount;
    }
}
