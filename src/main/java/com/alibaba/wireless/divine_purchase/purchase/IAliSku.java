package com.alibaba.wireless.divine_purchase.purchase;

/**
 * A SKU line of the purchase list: its checked state, quantity and price.
 */
public interface IAliSku extends IPurchaseModel {

    boolean isCheckedState();

    boolean isCalculateAble();

    boolean isDisable();

    void setState(int checkedState);

    int getState();

    void setErrorInfo(String errorInfo);

    String getErrorInfo();

    long getQuantity();

    long getMaxQuantity();

    long getTotalPrice();
}
