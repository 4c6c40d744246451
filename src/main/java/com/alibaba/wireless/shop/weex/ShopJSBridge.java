package com.alibaba.wireless.shop.weex;

/**
 * The shop page as the shop's Weex modules and components reach it.
 */
public interface ShopJSBridge {
}
