/*
 * Holds mix settings: a supportMix flag plus four int counts (mixNum, mixAmount, shopMixNum,
 * crossShopMixNum), each with a plain accessor pair and 0 as its unset value.
 */
package com.alibaba.wireless.detail_dx.model.sku;

public class MixParam {
    private boolean supportMix;
    private int mixNum;
    private int mixAmount;
    private int shopMixNum;
    private int crossShopMixNum;

    public int getCrossShopMixNum() {
        return crossShopMixNum;
    }

    public void setCrossShopMixNum(int crossShopMixNum) {
        this.crossShopMixNum = crossShopMixNum;
    }

    public void setSupportMix(boolean supportMix) {
        this.supportMix = supportMix;
    }

    public boolean isSupportMix() {
        return this.supportMix;
    }

    public void setMixNum(int mixNum) {
        this.mixNum = mixNum;
    }

    public int getMixNum() {
        return this.mixNum;
    }

    public void setMixAmount(int mixAmount) {
        this.mixAmount = mixAmount;
    }

    public int getMixAmount() {
        return this.mixAmount;
    }

    public int getShopMixNum() {
        return shopMixNum;
    }

    public void setShopMixNum(int shopMixNum) {
        this.shopMixNum = shopMixNum;
    }

    /**
     * Lists supportMix, mixNum and mixAmount only; with true, 3 and 0 the result is
     * MixParam{supportMix = 'true',mixNum = '3',mixAmount = '0'}, and shopMixNum and
     * crossShopMixNum do not appear.
     */
    @Override
    public String toString() {
        return "MixParam{" +
                "supportMix = '" + supportMix + '\'' +
                ",mixNum = '" + mixNum + '\'' +
                ",mixAmount = '" + mixAmount + '\'' +
                "}";
    }
}
