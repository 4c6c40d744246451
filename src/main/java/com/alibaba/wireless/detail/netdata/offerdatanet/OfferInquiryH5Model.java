/*
 * A serializable bean that holds display data for an offer inquiry: title and price texts, wanted
 * and total amounts as strings, picture, offer title, detail URL and an optional list of per-SKU
 * item models. Values are only stored and returned, with no formatting or checks.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;
import java.util.List;

public class OfferInquiryH5Model implements Serializable {
    /**
     * Fixed so that serialized data stays readable by this class; changing it makes data written
     * with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2418021303830668641L;
    /**
     * Set on its own, apart from skus; nothing here keeps the flag and the list in agreement, so
     * callers set both.
     */
    private boolean hasSku;
    private String title;
    private String price;
    private String wantBuy;
    private String totalPrice;
    /**
     * Null until setSkus is called, and the getter returns the stored reference itself.
     */
    private List<OfferInquiryH5ItemModel> skus;
    private String picUrl;
    private String offerTitle;
    private String detailUrl;

    public boolean isHasSku() {
        return hasSku;
    }

    public void setHasSku(boolean hasSku) {
        this.hasSku = hasSku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWantBuy() {
        return wantBuy;
    }

    public void setWantBuy(String wantBuy) {
        this.wantBuy = wantBuy;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<OfferInquiryH5ItemModel> getSkus() {
        return skus;
    }

    public void setSkus(List<OfferInquiryH5ItemModel> skus) {
        this.skus = skus;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
