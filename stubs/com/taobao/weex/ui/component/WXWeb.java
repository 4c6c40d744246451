// Stand-in for the Weex SDK (com.taobao.weex): the <web> component; its host view is its
// IWebView's view, and its src is loaded there.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.IWebView;

public class WXWeb extends WXComponent<View> {

    protected IWebView mWebView;

    public WXWeb(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
        createWebView();
    }

    public WXWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        createWebView();
    }

    /** Sets mWebView; the SDK's own web view is not part of this stand-in. */
    protected void createWebView() {
    }

    @Override
    protected View initComponentHostView(Context context) {
        return mWebView == null ? new View(context) : mWebView.getView();
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
