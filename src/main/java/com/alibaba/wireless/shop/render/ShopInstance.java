package com.alibaba.wireless.shop.render;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.monitor.ShopApmMonitor;
import com.alibaba.wireless.shop.router.ShopSpaceXConfig;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;

/**
 * One shop screen's render: starts its load-time record, prefetches the page's data and renders
 * the page into the screen's layout.
 */
public class ShopInstance {

    private final ShopContext mContext;
    private final ShopRender mRender;

    public ShopInstance(ShopContext context) {
        mContext = context;
        mRender = new ShopRender(context);
    }

    public ShopContext getContext() {
        return mContext;
    }

    public void onActivityCreate() {
        mContext.mMonitor = new ShopApmMonitor();
    }

    /** Prefetches the data of an air page, so it is there when the page asks for it. */
    public void prefetchX(String url) {
        if (!TextUtils.isEmpty(url) && RocUtils.isAir(url)) {
            PrefetchXHelper.prefetch(url, "mtop");
        }
    }

    public int getLayoutId() {
        return R.layout.shop_render_activity;
    }

    public void render(Activity activity, String url) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.shop_render_container);
        mRender.render(activity, container, url);
    }

    /** The embed showing the screen's parallel render url may take the render started for it. */
    public boolean enableParallelRender(String url) {
        return ShopSpaceXConfig.parallelRender() && !TextUtils.isEmpty(url)
                && url.equals(mContext.mParallelRenderUrl);
    }

    public ShopRender getShopRender() {
        return mRender;
    }

    public void onActivityResume() {
        mRender.onActivityResume();
    }

    public void onActivityPause() {
        mRender.onActivityPause();
    }

    public void onActivityStop() {
        mRender.onActivityStop();
    }

    public void onActivityDestroy() {
        mRender.onActivityDestroy();
    }
}
