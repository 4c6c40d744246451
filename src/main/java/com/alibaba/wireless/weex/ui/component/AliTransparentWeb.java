/*
 * Weex web component that swaps in a TransparentWebView for the inherited web view and turns that
 * view's close callback into a "pageclose" event on the page. The event is fired only when the
 * page has bound a handler for it, and it carries an empty parameter map.
 */
package com.alibaba.wireless.weex.ui.component;

import com.alibaba.wireless.weex.ui.view.TransparentWebView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXWeb;

import java.util.HashMap;

public class AliTransparentWeb extends WXWeb {
    public AliTransparentWeb(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliTransparentWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected void createWebView() {
        // Assigning to the inherited mWebView field makes the rest of WXWeb work with this view.
        TransparentWebView transparentWebView = new TransparentWebView(getContext());
        transparentWebView.setOnCloseListener(new TransparentWebView.OnCloseListener() {
            @Override
            public void onPageClose() {
                pageClose();
            }
        });
        mWebView = transparentWebView;
    }

    public void pageClose() {
        // Firing is skipped unless the page registered a pageclose handler on this component.
        if(getEvents().contains("pageclose")) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            getInstance().fireEvent(getRef(), "pageclose", params);
        }
    }
}
