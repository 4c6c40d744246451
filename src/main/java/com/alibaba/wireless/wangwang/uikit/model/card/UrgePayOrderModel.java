package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * An unpaid order the seller reminds the buyer of. sumPayment arrives in fen and is sent in yuan.
 */
public class UrgePayOrderModel implements ICardModel {
    public String id;
    public String coverImg;
    public String orderName;
    public String offerTypeCount;
    public String sumPayment;
}
