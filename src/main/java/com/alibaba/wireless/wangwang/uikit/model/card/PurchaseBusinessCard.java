package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * The buyer's purchase identity card; it carries no fields of its own.
 */
public class PurchaseBusinessCard implements ICardModel {
}
