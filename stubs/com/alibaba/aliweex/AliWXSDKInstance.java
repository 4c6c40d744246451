// Stand-in for the AliWeex SDK (com.alibaba.aliweex): its page instance, tagged with the page kind
// it was made for; it renders like the Weex instance it extends.
package com.alibaba.aliweex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class AliWXSDKInstance extends WXSDKInstance {
    private final String mTag;

    public AliWXSDKInstance(Context context, String tag) {
        super(context);
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
