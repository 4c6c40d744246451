// Stand-in for AliWeex's pre-load manager (com.alibaba.aliweex.preLoad.WXPreLoadManager). With no
// Weex engine here nothing is pre-initialised: no instance is ever offered.
package com.alibaba.aliweex.preLoad;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;

public class WXPreLoadManager {
    private static final WXPreLoadManager INSTANCE = new WXPreLoadManager();

    public static WXPreLoadManager getInstance() {
        return INSTANCE;
    }

    public WXSDKInstance offerPreInitInstance(String url, Context context) {
        return null;
    }

    public void preInit(boolean preDownload, String url, Map<String, Object> opt, String data) {
    }
}
