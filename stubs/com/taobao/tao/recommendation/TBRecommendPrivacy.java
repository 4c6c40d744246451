// Stand-in for the recommendation SDK's WindVane plug-in (com.taobao.tao.recommendation): that SDK
// isn't here, so none of its actions is known.
package com.taobao.tao.recommendation;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class TBRecommendPrivacy extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
