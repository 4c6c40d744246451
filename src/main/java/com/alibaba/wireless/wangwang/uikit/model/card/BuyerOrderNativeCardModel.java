package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * An order the buyer shows the seller. sumPayment arrives in fen and is sent in yuan.
 */
public class BuyerOrderNativeCardModel implements ICardModel {
    public String id;
    public String coverImg;
    public String orderName;
    public String offerTypeCount;
    public String sumPayment;
    public String deliveryAddress;
}
