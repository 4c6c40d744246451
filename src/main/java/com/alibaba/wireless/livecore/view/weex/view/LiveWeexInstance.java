/*
 * Wraps a WXSDKInstance. The constructor registers the "live_dynamic" module, creates the SDK
 * instance and a TBLivePenetrateFrameLayout, and listens for render events. render() hands the URL
 * and the params, as a JSON string, to the SDK. When the SDK creates its root view, the view is
 * moved into the frame layout, sized from the width and height set beforehand (falling back to
 * MATCH_PARENT). The frame is then passed to the render listener. SDK exceptions are passed on as
 * error strings. destroy releases the SDK instance and the listener.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.WXLiveModule;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class LiveWeexInstance implements IWXRenderListener {
    private WXSDKInstance wxInstace;
    private ITBLiveRenderListener mRenderListener;
    private TBLivePenetrateFrameLayout mPenetrateFrameLayout;
    /**
     * -1 means unset; only positive values override MATCH_PARENT in onViewCreated.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private Activity mContext;

    public LiveWeexInstance(Activity context) {
        String tag = "TBLiveDynamicInstance";
        Log.d(tag, "TBLiveDynamicInstance init");
        mContext = context;
        try {
            // Registration runs on every construction; a WXException from it is ignored and
            // construction continues.
            WXSDKEngine.registerModule("live_dynamic", WXLiveModule.class);
        } catch (WXException e) {
        }
        wxInstace = new WXSDKInstance(mContext);
        mPenetrateFrameLayout = new TBLivePenetrateFrameLayout(mContext);
        wxInstace.registerRenderListener(this);
    }


    public void setRenderListener(ITBLiveRenderListener listener) {
        mRenderListener = listener;
    }


    public void setWidth(int width) {
        mWidth = width;
    }


    public void setHeight(int height) {
        mHeight = height;
    }


    public void render(String url, Map<String, String> params) {
        // Rendering needs a listener set first and a non-empty url, otherwise nothing happens;
        // BaseWeexView sets the listener just before calling this.
        if (mRenderListener != null && !TextUtils.isEmpty(url)) {
            String renderParams = null;

            if (params != null) {
                try {
                    // If serialization fails, renderParams stays null and the page renders without
                    // parameters.
                    renderParams = JSONObject.toJSONString(params);
                } catch (Exception e) {
                }
            }

            // Results come back through the IWXRenderListener methods below, not from this call.
            wxInstace.renderByUrl("TBLIVE", url, null, renderParams, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public void fireGlobalEvent(String name, Map<String, Object> args) {
        if (wxInstace != null) {
            wxInstace.fireGlobalEventCallback(name, args);
        }
    }

    public void destroy() {
        // After this, the methods below that check wxInstace for null return quietly or give an
        // empty id.
        wxInstace.destroy();
        wxInstace = null;
        mRenderListener = null;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (view == null) {
            return;
        }
        // A view can have only one parent, so the SDK view is detached from any earlier one;
        // otherwise the addView below would throw.
        ViewParent viewParent = view.getParent();

        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }

        ViewGroup.LayoutParams params = mPenetrateFrameLayout.getLayoutParams();

        // Existing params are reset to MATCH_PARENT, then overridden by positive sizes. Example:
        // mWidth 300 and mHeight -1 give width 300 and height MATCH_PARENT.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            if (mWidth > 0) {
                params.width = mWidth;
            }

            if (mHeight > 0) {
                params.height = mHeight;
            }
        } else {
            // With no params yet, unset sizes become MATCH_PARENT and are stored back into mWidth
            // and mHeight. MATCH_PARENT is -1, so later calls still treat them as unset.
            if (mWidth <= 0) {
                mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (mHeight <= 0) {
                mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mWidth, mHeight);
            mPenetrateFrameLayout.setLayoutParams(lp);
        }

        mPenetrateFrameLayout.addView(view);
        // The listener receives the frame layout, not the SDK view, so the frame is what
        // BaseWeexView adds as its child.
        mRenderListener.renderSuccess(mPenetrateFrameLayout);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Error code and message are joined with an underscore after a fixed prefix.
        mRenderListener.renderError("weex render error:" + errCode + "_" + msg);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> args) {
        if (wxInstace == null) {
            return;
        }
        wxInstace.fireGlobalEventCallback(eventName, args);
    }

    public String getInstanceId() {
        if (wxInstace == null) {
            return "";
        }
        return wxInstace.getInstanceId();
    }

    public void onVisible() {

    }


    public void onInvisible() {

    }
}
