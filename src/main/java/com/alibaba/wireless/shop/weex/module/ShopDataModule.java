package com.alibaba.wireless.shop.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * "shopData": the shop page's data module, lent to the Weex engine by ShopWeexRegisterService. The
 * app's code names none of its JS methods.
 */
public class ShopDataModule extends WXModule {
}
