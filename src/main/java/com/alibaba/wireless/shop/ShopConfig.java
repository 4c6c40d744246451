package com.alibaba.wireless.shop;

/**
 * Switches of the shop module. In debug mode the shop pages explain their routing in toasts.
 */
public class ShopConfig {
    public static boolean isDebug = false;
}
