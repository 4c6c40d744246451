package com.alibaba.wireless.favorite.coupon.ut;

/**
 * Tracking prefix of the coupon pop-up's events: the page that opened it (its "fromId"), by default
 * the favorites.
 */
public class UTConfig {

    public static String UT_TAG = "Favorite";
}
