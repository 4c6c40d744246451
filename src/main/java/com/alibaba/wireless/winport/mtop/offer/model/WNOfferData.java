package com.alibaba.wireless.winport.mtop.offer.model;

import com.alibaba.wireless.winport.helper.WNOfferHelper;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One offer of a shop's offer list. Offers marked for price or picture authorisation show their
 * price or picture only to buyers that may see them.
 */
public class WNOfferData implements IMTOPDataObject {
    private String title;
    private String imageUrl;
    private String detailUrl;
    private float price;
    private int bookedCount;
    private boolean priceAuthOffer;
    private boolean pictureAuthOffer;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public float getPrice() {
        return price;
    }

    /**
     * The price as shown, such as "￥12.50" or "￥1.23万".
     */
    public String getFriendlyPrice() {
        return WNOfferHelper.buildFriendlyOfferPrice(price);
    }

    /**
     * The number of deals as shown, such as "成交3万笔".
     */
    public String getFriendBookedCount() {
        return WNOfferHelper.buildFriendlyBookedCount(bookedCount);
    }

    public boolean isPriceAuthOffer() {
        return priceAuthOffer;
    }

    public boolean isPictureAuthOffer() {
        return pictureAuthOffer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setBookedCount(int bookedCount) {
        this.bookedCount = bookedCount;
    }

    public void setPriceAuthOffer(boolean priceAuthOffer) {
        this.priceAuthOffer = priceAuthOffer;
    }

    public void setPictureAuthOffer(boolean pictureAuthOffer) {
        this.pictureAuthOffer = pictureAuthOffer;
    }
}
