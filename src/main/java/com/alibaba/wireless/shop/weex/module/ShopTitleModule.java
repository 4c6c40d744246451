package com.alibaba.wireless.shop.weex.module;

import android.app.Activity;
import android.content.Context;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * "shopTitle": lets a shop page name the screen that shows it.
 */
public class ShopTitleModule extends WXModule {

    @JSMethod(uiThread = true)
    public void setTitle(String title) {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (context instanceof Activity && title != null) {
            ((Activity) context).setTitle(title);
        }
    }
}
