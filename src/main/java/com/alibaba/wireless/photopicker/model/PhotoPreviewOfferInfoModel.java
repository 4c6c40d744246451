package com.alibaba.wireless.photopicker.model;

import java.io.Serializable;

/**
 * The offer shown under a previewed photo: its id, title, price, sales and whether it is a
 * favourite. Passed to the preview screen as an intent extra.
 */
public class PhotoPreviewOfferInfoModel implements Serializable {
    private String offerId;
    private String title;
    private String price;
    private String saleCount;
    private boolean fav;

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public boolean isFav() {
        return fav;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
