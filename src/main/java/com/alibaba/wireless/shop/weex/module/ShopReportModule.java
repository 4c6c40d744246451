package com.alibaba.wireless.shop.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * "shopReport": the shop page's report module, lent to the Weex engine by ShopWeexRegisterService.
 * The app's code names none of its JS methods.
 */
public class ShopReportModule extends WXModule {
}
