// Stand-in for the Weex SDK (com.taobao.weex): a component's attributes as the page gave them.
package com.taobao.weex.dom;

import com.taobao.weex.common.WXImageSharpen;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
    public WXImageQuality getImageQuality() {
        Object quality = get("quality");
        if (quality != null) {
            for (WXImageQuality q : WXImageQuality.values()) {
                if (q.name().equalsIgnoreCase(quality.toString())) {
                    return q;
                }
            }
        }
        return WXImageQuality.AUTO;
    }

    public WXImageSharpen getImageSharpen() {
        Object sharpen = get("sharpen");
        return sharpen != null && "sharpen".equals(sharpen.toString()) ? WXImageSharpen.SHARPEN : WXImageSharpen.UNSHARPEN;
    }
}
