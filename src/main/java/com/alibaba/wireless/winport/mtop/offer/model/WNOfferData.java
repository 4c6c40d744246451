package com.alibaba.wireless.winport.mtop.offer.model;

import java.text.DecimalFormat;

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
    private String friendBookedCount;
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
     * The price as shown, e.g. 12.5 gives "¥12.50".
     */
    public String getFriendlyPrice() {
        return "¥" + new DecimalFormat("0.00").format(price);
    }

    public String getFriendBookedCount() {
        return friendBookedCount;
    }

    public boolean isPriceAuthOffer() {
        return priceAuthOffer;
    }

    public boolean isPictureAuthOffer() {
        return pictureAuthOffer;
    }
}
