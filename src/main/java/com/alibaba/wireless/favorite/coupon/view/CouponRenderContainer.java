/*
 * Frame layout that hosts a page rendered from a URL. render lazily creates one PageSDKInstance,
 * registers itself as that instance's render listener, and forwards the page parameters. When the
 * instance reports its view, onViewCreated swaps it in as the only child. The other listener and
 * container callbacks are empty, so success, refresh, errors and renderByUrl have no effect here.
 */
package com.alibaba.wireless.favorite.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;

import java.util.HashMap;
import java.util.Map;

public class CouponRenderContainer extends FrameLayout implements ICTRenderListener, IRenderContainer {

    private PageSDKInstance mInstance;

    public CouponRenderContainer(@NonNull Context context) {
        super(context);
    }

    public CouponRenderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void render(Context context, String url, Map<String, String> params) {
        // The instance is created once and reused by later render calls, so the listener is
        // registered only once.
        if (mInstance == null) {
            mInstance = new PageSDKInstance(context);
            mInstance.registerRenderListener(this);
        }
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("disable_refresh", "true");
        pageParams.put("enable_loadmore", "false");
        pageParams.put("bgColor", "#ffffff");
        // The defaults go in first, so caller params with the same keys, such as enable_loadmore,
        // override them.
        if (params != null && params.size() > 0) {
            pageParams.putAll(params);
        }
        mInstance.render(url, pageParams, "");
    }

    @Override
    public void renderByUrl(String bizType, String pageName, Map<String, String> dataMap, String layoutUrl) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // Old views are removed first, so a re-render replaces the content rather than stacking
        // it.
        removeAllViews();
        addView(view);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {

    }
}
