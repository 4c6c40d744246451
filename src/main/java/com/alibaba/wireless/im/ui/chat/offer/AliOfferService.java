package com.alibaba.wireless.im.ui.chat.offer;

/**
 * Offer page links used by chat: the mobile detail page an offer id opens.
 */
public class AliOfferService {
    public static final String BASEURL = "http://detail.m.1688.com/page/index.html?offerId=";

    public static String getOldOfferUrl(String offerId) {
        return BASEURL + offerId;
    }
}
