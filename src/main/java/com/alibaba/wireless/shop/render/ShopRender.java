package com.alibaba.wireless.shop.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.weex.ShopJSBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders one shop page with Weex into the shop screen's container: the page's view is put in the
 * container once Weex has created it.
 */
public class ShopRender implements ShopJSBridge {

    public final ShopContext mContext;
    private ViewGroup mContainer;
    private WXSDKInstance mWXInstance;
    private boolean mRenderFinished;

    public ShopRender(ShopContext context) {
        mContext = context;
    }

    public void render(Activity activity, ViewGroup container, String url) {
        mContainer = container;
        mWXInstance = new WXSDKInstance(activity);
        mWXInstance.registerRenderListener(new WXInnerRenderListenerImpl(this));
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("bundleUrl", url);
        mWXInstance.renderByUrl("shop", url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void attachInnerView(View view) {
        if (mContainer != null && view != null && view.getParent() == null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    public void renderFinish() {
        mRenderFinished = true;
    }

    public boolean isRenderFinished() {
        return mRenderFinished;
    }

    public void onActivityResume() {
        if (mWXInstance != null) {
            mWXInstance.onActivityResume();
        }
    }

    public void onActivityPause() {
        if (mWXInstance != null) {
            mWXInstance.onActivityPause();
        }
    }

    public void onActivityStop() {
        if (mWXInstance != null) {
            mWXInstance.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        if (mWXInstance != null) {
            mWXInstance.onActivityDestroy();
            mWXInstance = null;
        }
    }
}
