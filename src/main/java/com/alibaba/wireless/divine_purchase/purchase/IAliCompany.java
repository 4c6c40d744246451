package com.alibaba.wireless.divine_purchase.purchase;

import java.util.List;

/**
 * A seller of the purchase list with its offers: the mixed-sale rules over all of them.
 */
public interface IAliCompany extends IPurchaseModel {

    boolean isMixTypeDone(String mixSaleType);

    boolean isPromotionMixTypeDone(String mixSaleType);

    boolean isSupportPromotionMixSale(String mixSaleType);

    List<IAliCargo> getSameMixTypeCargo(String mixSaleType, boolean serverOrClient);

    void notifyMixTypeState(String mixSaleType, boolean checked, boolean serverOrClient, String errorInfo);

    long getMixNumber(String mixType);

    long getMixAmount(String mixType);

    int getTabSource();
}
