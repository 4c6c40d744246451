/*
 * Container that shows a URL in an AliWebView with a transparent background and no progress bar.
 * It reports success to the registered listener right after starting the load, not when the page
 * finishes. It does not call notifyRenderSuccess, so the base timeout check still runs, and its
 * onRenderTimeOut does nothing. Resume, pause and destroy are forwarded to the web view. Global
 * events are posted to the page's JavaScript as a JSON string.
 */
package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.Map;

public class H5Container extends AbsContainer {

    private static final String TAG = "H5Container";
    private AliWebView mWebView;

    public H5Container(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void renderByUrl(String url) {
        // mWebView is null from onDestroy until onCreateView runs again, which render() triggers
        // when the content view was removed.
        if (mWebView != null) {
            mWebView.loadUrl(url);
            // The load time and loading flag are set after loadUrl is called, and nothing in this
            // class clears mLoading.
            mStartLoadTime = System.currentTimeMillis();
            mLoading = true;
            if (mRenderLisener != null) {
                mRenderLisener.renderSuccess(mWebView);
            }
        }
    }

    @Override
    public View onCreateView() {
        mWebView = new AliWebView(mContext);
        mWebView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        mWebView.setForbidProgressBar(true);
        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first and detaches the web view from its parent before the web view is
        // destroyed.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onRenderSuccess() {

    }

    @Override
    protected void onRenderTimeOut() {

    }

    @Override
    public void fireGlobalEventCallback(String eventName, Map<String, Object> args) {
        // The argument map is serialized with fastjson before it reaches the page.
        WVStandardEventCenter.postNotificationToJS(mWebView, eventName, JSON.toJSONString(args));
    }

    @Override
    public String getInstanceId() {
        return super.getInstanceId();
    }

}
