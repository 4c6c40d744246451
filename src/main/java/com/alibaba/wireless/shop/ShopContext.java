/*
 * ContextWrapper that adds shop-related state as public mutable fields set directly by callers.
 * mRouterDuration starts at 0 and mParallelRenderUrl at an empty string; the rest start at null.
 */
package com.alibaba.wireless.shop;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.wireless.shop.monitor.IShopApmMonitor;

public class ShopContext extends ContextWrapper {
    public String mMemberId;
    public String mShopId;
    public String mShopUrl;
    public IShopApmMonitor mMonitor;
    public long mRouterDuration = 0;
    public String mParallelRenderUrl = "";

    public ShopContext(Context base) {
        super(base);
    }
}
