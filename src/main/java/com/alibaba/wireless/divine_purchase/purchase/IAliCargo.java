package com.alibaba.wireless.divine_purchase.purchase;

/**
 * An offer of the purchase list with its SKUs: the sale rules (unit, begin quantity, mixed sale,
 * limit) that its quantities are judged by.
 */
public interface IAliCargo extends IPurchaseModel {

    String getSellunit();

    String getUnit();

    String getMixType();

    long getMixBegin();

    long getBeginQuantity();

    boolean isMixSale();

    long getScale();

    boolean needJudgeSellUnit();

    boolean needJudgeLimit();

    String getLimitType();

    long getLimitNum();

    long getMixNumber();

    long getMixAmount();

    boolean isBeginQuantityDone();

    boolean isMixBeginQuantityDone();

    long getSkuQuantity();

    long getCalculateAbleQuantity();

    long getCalculateAblePrice();

    void notifyBeginQuantityDone(boolean done, String tips);

    void notifyMixTypeState(boolean meet, String errorInfo);
}
