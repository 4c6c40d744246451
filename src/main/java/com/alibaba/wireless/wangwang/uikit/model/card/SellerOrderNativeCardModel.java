package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * An order the seller asks the buyer to confirm: the order, its main offer and the delivery
 * address. sumPayment arrives in fen and is sent in yuan.
 */
public class SellerOrderNativeCardModel implements ICardModel {
    public String orderId;
    public String mainSummImageUrl;
    public String productName;
    public String offerCatNum;
    public String sumPayment;
    public String toFullName;
    public String phoneNum;
    public String toArea;
}
