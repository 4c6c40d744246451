package com.alibaba.wireless.divine_purchase.purchase;

/**
 * Marks a model of the purchase list (a company, its cargo, a SKU) that a checked-state event
 * can name.
 */
public interface IPurchaseModel {
}
