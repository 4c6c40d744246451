package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import com.taobao.weex.common.WXModule;

/**
 * The Weex side of the pop layer's discount bridge; no discount method is named in this build.
 */
public class DiscountWXModule extends WXModule {
}
