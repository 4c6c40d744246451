package com.alibaba.wireless.shop.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.weex.ShopJSBridge;
import com.alibaba.wireless.shop.weex.component.AliEmbed;
import com.taobao.weex.IWXRenderListener;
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
    private WXSDKInstance mEmbedInstance;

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

    /**
     * Renders the screen's parallel render url into an embed's host; a failed render asks the
     * embed to reload degraded.
     */
    public void attachEmbedView(final ViewGroup host, final AliEmbed.ReloadCallback callback) {
        final WXSDKInstance instance = new WXSDKInstance(host.getContext());
        mEmbedInstance = instance;
        instance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                if (view != null && view.getParent() == null) {
                    host.removeAllViews();
                    host.addView(view);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
                callback.reload(true);
            }
        });
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("bundleUrl", mContext.mParallelRenderUrl);
        instance.renderByUrl("shop_embed", mContext.mParallelRenderUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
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
        if (mEmbedInstance != null) {
            mEmbedInstance.onActivityDestroy();
            mEmbedInstance = null;
        }
    }
}
