// Stand-in for the AliWeex SDK (com.alibaba.aliweex): starts the gateway calls a bundle url asks to
// have prefetched. No prefetch runs here; the url is handed back as it came.
package com.alibaba.aliweex.plugin;

import com.taobao.weex.WXSDKInstance;

public class MtopPreloader {
    public static String preload(String url, WXSDKInstance instance) {
        return url;
    }
}
