package com.alibaba.wireless.favorite.coupon.event;

/**
 * Asks the coupon pop-up to close.
 */
public class CouponCloseEvent {
}
