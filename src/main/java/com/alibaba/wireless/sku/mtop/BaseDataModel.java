/*
 * Serializable bean holding string identifiers, a long offerId and a sold-count string, with one
 * getter and one setter per field and no validation. OfferSkuInfoData keeps one of these as its
 * baseDataModel. It reads offerId and offerUnit from it to build a SkuOfferModel, and it reads
 * offerId again to build its business key. Every other field is only stored and returned.
 */
package com.alibaba.wireless.sku.mtop;

import java.io.Serializable;

/**
 * 对应于mtop接口中的baseDataModel
 */
public class BaseDataModel implements Serializable {
    private String topCategoryId;//类目
    private String loginId;
    private String comDetailUrl;
    private String postCategoryId;


    private String buyerMemberId;
    /**
     * OfferSkuInfoData.getSkuOfferModel copies this value into the SkuOfferModel unchanged.
     */
    private String offerUnit;
    private String sk;
    /**
     * This is a primitive long, so an unset value reads as 0, not null.
     * OfferSkuInfoData.getBusinessKey puts it first as decimal text, so an unset id still yields a
     * key that begins with "0".
     */
    private long offerId;
    private String buyerId;
    private String userId;
    private String memberId;
    /**
     * It is kept as a String, so the value is returned exactly as it was set and is never parsed
     * as a number.
     */
    private String saledCountStr;



    public String getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public String getBuyerMemberId() {
        return buyerMemberId;
    }

    public void setBuyerMemberId(String buyerMemberId) {
        this.buyerMemberId = buyerMemberId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getComDetailUrl() {
        return comDetailUrl;
    }

    public void setComDetailUrl(String comDetailUrl) {
        this.comDetailUrl = comDetailUrl;
    }

    public String getPostCategoryId() {
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public String getOfferUnit() {
        return offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getSaledCountStr() {
        return saledCountStr;
    }

    public void setSaledCountStr(String saledCountStr) {
        this.saledCountStr = saledCountStr;
    }
}
