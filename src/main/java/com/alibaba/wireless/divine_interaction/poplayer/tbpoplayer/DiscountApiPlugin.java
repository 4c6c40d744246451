package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The WVDiscount bridge of pop layer pages; no discount action is named in this build, so it
 * takes none and the page gets the bridge's "no handler" answer.
 */
public class DiscountApiPlugin extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
