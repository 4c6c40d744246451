/*
 * A Weex container that registers itself in the instance's cross item list as soon as its view is
 * set up. It takes no action on either sticky offset callback.
 */
package com.alibaba.wireless.weex.ui.component;

import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.utils.StickOffsetListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class AliWXSticky extends WXVContainer implements StickOffsetListener {

    public AliWXSticky(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXSticky(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public AliWXSticky(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected void initView() {
        // super.initView runs first so the view exists before the component is registered. The
        // cast requires the instance to be an AliWXSDKInstance; any other instance type throws a
        // ClassCastException here.
        super.initView();
        ((AliWXSDKInstance) getInstance()).addCrossItem(this);
    }

    @Override
    public void onComputeStickyOffset(int stickyOffset,int resetRequestEvent) {

    }

    @Override
    public void onComputeStickyOffsetEnd() {

    }


}
