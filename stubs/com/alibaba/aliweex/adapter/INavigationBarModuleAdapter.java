// Stand-in for the AliWeex SDK's INavigationBarModuleAdapter (com.alibaba.aliweex.adapter): what the
// Weex "navigationBar" module asks of the app's title bar.
package com.alibaba.aliweex.adapter;

import android.view.Menu;

import com.alibaba.aliweex.WXError;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public abstract class INavigationBarModuleAdapter {

    public interface OnItemClickListener {
        void onClick(int index);
    }

    public abstract WXError hide(WXSDKInstance instance, JSONObject json);

    public abstract boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu);

    public abstract WXError setBadgeStyle(WXSDKInstance instance, JSONObject json);

    public abstract WXError setMoreItem(WXSDKInstance instance, JSONObject json, OnItemClickListener clickListener);

    public abstract WXError setRightItem(WXSDKInstance instance, JSONObject json, OnItemClickListener clickListener);

    public abstract WXError setStyle(WXSDKInstance instance, JSONObject style);

    public abstract WXError setTitle(WXSDKInstance instance, JSONObject json);

    public abstract WXError show(WXSDKInstance instance, JSONObject json);

    public abstract WXError setTransparent(WXSDKInstance instance, JSONObject json);

    public abstract WXError setLeftItem(WXSDKInstance instance, JSONObject json, OnItemClickListener onItemClickListener);

    public abstract WXError getHeight(WXSDKInstance instance);

    public abstract WXError hasMenu(WXSDKInstance instance, JSONObject json);

    public abstract WXError getStatusBarHeight(WXSDKInstance instance);
}
