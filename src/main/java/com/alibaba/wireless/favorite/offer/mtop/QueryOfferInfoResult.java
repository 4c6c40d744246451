package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * An offer as the reminder editor shows it: picture, subject and price range.
 */
public class QueryOfferInfoResult implements IMTOPDataObject {

    private String offerPicUrl220;

    private String subject;

    private double lowPrice;

    private double highPrice;

    public String getOfferPicUrl220() {
        return offerPicUrl220;
    }

    public void setOfferPicUrl220(String offerPicUrl220) {
        this.offerPicUrl220 = offerPicUrl220;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }
}
