/*
 * Holds one offer's display data and exposes derived values to the UI binding through bindKey
 * methods. The tag style and tag name come only from the first tag. The private-header and
 * private-price flags are the inverse of the auth flags, and the shown price prefers proPrice over
 * price.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.text.TextUtils;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferTagResponse;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class FavoriteCompanyOffer {
    private String price;
    @UIField
    private boolean priceAuth;

    private String image;
    private String offerId;
    private String name;
    private String unit;
    @UIField
    private boolean picAuth;
    private String sellerMemberId;
    private String proPrice;
    private List<FavoriteOfferTagResponse> offerTags;

    @UIField(bindKey = "showTagBackground")
    public int showTagBackground(){
        if (offerTags != null && !offerTags.isEmpty()) {
            //styleId 不是数字时返回 0
            try {
                return Integer.valueOf(offerTags.get(0).getStyleId());
            } catch (NumberFormatException ignore) {
            }
        }
        return 0;
    }

    @UIField(bindKey = "showTagName")
    public String showTagName(){
        // An empty string is returned when there are no tags.
        if (offerTags != null && !offerTags.isEmpty()) {
            //取数组中的第一个字段
            return offerTags.get(0).getName();
        }
        return "";
    }

    @UIField(bindKey = "showPrivateHeader")
    public boolean showPrivateHeader() {
        return !picAuth;
    }

    @UIField(bindKey = "showPrivatePrice")
    public boolean showPrivatePrice() {
        return !priceAuth;
    }

    @UIField(bindKey = "showPrice")
    public String showPrice() {
        if (!TextUtils.isEmpty(proPrice) && !proPrice.equals("0")) {
            return "￥" + proPrice;
        } else if (!TextUtils.isEmpty(price) && !price.equals("0")) {
            return "￥" + price;
        } else {
            return "";
        }

    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPriceAuth() {
        return priceAuth;
    }

    public void setPriceAuth(boolean priceAuth) {
        this.priceAuth = priceAuth;
    }

    @UIField
    public String getImage() {
        // Returns an empty string instead of null for the image binding.
        return TextUtils.isEmpty(image) ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @UIField
    public String getName() {
        // Falls back to a placeholder name when the name is null or empty.
        return TextUtils.isEmpty(name) ? "公司名称" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isPicAuth() {
        return picAuth;
    }

    public void setPicAuth(boolean picAuth) {
        this.picAuth = picAuth;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }


    public String getProPrice() {
        return proPrice;
    }

    public void setProPrice(String proPrice) {
        this.proPrice = proPrice;
    }

    public List<FavoriteOfferTagResponse> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<FavoriteOfferTagResponse> offerTags) {
        this.offerTags = offerTags;
    }
}
