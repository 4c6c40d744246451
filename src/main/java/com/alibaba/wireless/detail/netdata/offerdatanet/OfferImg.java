package com.alibaba.wireless.detail.netdata.offerdatanet;

/**
 * One picture of an offer's carousel, with the 310x310 size the detail and SKU views show.
 */
public class OfferImg {
    private String size310x310URL;

    public String getSize310x310URL() {
        return size310x310URL;
    }

    public void setSize310x310URL(String size310x310URL) {
        this.size310x310URL = size310x310URL;
    }
}
