// Stand-in for the AliWeex SDK's IEventModuleAdapter (com.alibaba.aliweex.adapter): opens a URL a
// Weex page asks for.
package com.alibaba.aliweex.adapter;

import android.content.Context;

public interface IEventModuleAdapter {

    void openURL(Context context, String url);
}
