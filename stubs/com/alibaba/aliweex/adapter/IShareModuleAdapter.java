// Stand-in for the AliWeex SDK's IShareModuleAdapter (com.alibaba.aliweex.adapter): shares what a
// Weex page's "share" module call describes.
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public interface IShareModuleAdapter {

    void doShare(Context context, String info, JSCallback callback);
}
