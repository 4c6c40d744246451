package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * An offer a page sends into the chat: the offer, its picture, title, price (and member price
 * when it has one) and how many sold.
 */
public class OfferNativeCardModel implements ICardModel {
    public String offerId;
    public String imgUrl;
    public String offerTitle;
    public String price;
    public boolean hasVipPrice;
    public String vipPrice;
    public String saleCount;
}
