package com.alibaba.wireless.pick.publish.model;

import java.io.Serializable;

/** An offer the publisher can attach to a post: its id, picture, title and price. */
public class QueryOfferModel implements Serializable {
    private long offerId;
    private String imageUrl;
    private String content;
    private String price;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
