package com.alibaba.wireless.favorite.offer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The offer behind one favorite: id, picture, title, price, whether price and picture may be
 * shown, whether same or similar offers exist, and the marks printed on it.
 */
public class FavoriteOfferModel implements IMTOPDataObject {

    private String offerId;
    private String image;
    private String name;
    private String price;
    private boolean priceAuth;
    private boolean picAuth;
    private boolean sameOfferTag;
    private boolean similarOfferTag;
    public List<OfferMark> offerMarks;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isPicAuth() {
        return picAuth;
    }

    public void setPicAuth(boolean picAuth) {
        this.picAuth = picAuth;
    }

    public boolean isSameOfferTag() {
        return sameOfferTag;
    }

    public void setSameOfferTag(boolean sameOfferTag) {
        this.sameOfferTag = sameOfferTag;
    }

    public boolean isSimilarOfferTag() {
        return similarOfferTag;
    }

    public void setSimilarOfferTag(boolean similarOfferTag) {
        this.similarOfferTag = similarOfferTag;
    }

    /**
     * A mark on the offer: its text and its colour.
     */
    public static class OfferMark implements IMTOPDataObject {
        private String markContent;
        private int styleColor;

        public String getMarkContent() {
            return markContent;
        }

        public void setMarkContent(String markContent) {
            this.markContent = markContent;
        }

        public int getStyleColor() {
            return styleColor;
        }

        public void setStyleColor(int styleColor) {
            this.styleColor = styleColor;
        }
    }
}
