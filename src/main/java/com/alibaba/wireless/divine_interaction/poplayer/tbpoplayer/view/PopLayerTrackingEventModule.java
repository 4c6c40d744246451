package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * The Weex module a Weex pop layer tracks its own events through.
 */
public class PopLayerTrackingEventModule extends WXModule {

    @JSMethod
    public void trackEvent(String name, String key, String value) {
        AliPopLayerUTLog.customEvent(name, key, value);
    }
}
