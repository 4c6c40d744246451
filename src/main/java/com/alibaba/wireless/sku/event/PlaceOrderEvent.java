package com.alibaba.wireless.sku.event;

/**
 * Posted when the live SKU picker has placed its order; it carries nothing.
 */
public class PlaceOrderEvent {
}
