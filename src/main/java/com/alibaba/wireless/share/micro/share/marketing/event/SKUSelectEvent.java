package com.alibaba.wireless.share.micro.share.marketing.event;

/**
 * Posted when a SKU is chosen for the template price.
 */
public class SKUSelectEvent {
}
