package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The ordering rules of an offer: minimum count, step, purchase limit and mixed-batch thresholds.
 */
public class OrderParamModel implements Serializable, IMTOPDataObject {

    private int beginNum;
    private int scale;
    private String sellUnit;
    private String limitType;
    private int limitNum;
    private boolean supportMix;
    private int mixNum;
    private double mixAmount;
    private int shopMixNum;
    private int crossShopMixNum;
    private String skuPriceType;

    public int getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(int beginNum) {
        this.beginNum = beginNum;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getSellUnit() {
        return sellUnit;
    }

    public void setSellUnit(String sellUnit) {
        this.sellUnit = sellUnit;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public boolean isSupportMix() {
        return supportMix;
    }

    public void setSupportMix(boolean supportMix) {
        this.supportMix = supportMix;
    }

    public int getMixNum() {
        return mixNum;
    }

    public void setMixNum(int mixNum) {
        this.mixNum = mixNum;
    }

    public double getMixAmount() {
        return mixAmount;
    }

    public void setMixAmount(double mixAmount) {
        this.mixAmount = mixAmount;
    }

    public int getShopMixNum() {
        return shopMixNum;
    }

    public void setShopMixNum(int shopMixNum) {
        this.shopMixNum = shopMixNum;
    }

    public int getCrossShopMixNum() {
        return crossShopMixNum;
    }

    public void setCrossShopMixNum(int crossShopMixNum) {
        this.crossShopMixNum = crossShopMixNum;
    }

    public String getSkuPriceType() {
        return skuPriceType;
    }

    public void setSkuPriceType(String skuPriceType) {
        this.skuPriceType = skuPriceType;
    }
}
