package com.alibaba.wireless.favorite.supplier.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The company behind one favorite: seller member id, name, logo, whether it offers coupons, and how many offers
 * (profits) and new offers it has.
 */
public class FavoriteCompanyModel implements IMTOPDataObject {

    private String sellerMemberId;
    private String name;
    private String logoUrl;
    private boolean hasCoupon;
    private int profitCount;
    private int newOfferCount;

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public int getProfitCount() {
        return profitCount;
    }

    public void setProfitCount(int profitCount) {
        this.profitCount = profitCount;
    }

    public int getNewOfferCount() {
        return newOfferCount;
    }

    public void setNewOfferCount(int newOfferCount) {
        this.newOfferCount = newOfferCount;
    }
}
