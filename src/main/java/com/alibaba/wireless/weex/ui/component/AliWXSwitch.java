/*
 * A Weex switch component that keeps the stock switch behaviour but builds an AliWXSwitchView as
 * its host view. It also declares a "bgColor" attribute, whose int setter writes a log line and
 * does not touch the view.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.ui.view.AliWXSwitchView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXSwitch;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXSwitchView;

public class AliWXSwitch extends WXSwitch {



    @Override
    protected WXSwitchView initComponentHostView(@NonNull Context context) {
        // The view is returned as a WXSwitchView, so the base WXSwitch logic drives it unchanged.
        return new AliWXSwitchView(context);
    }

    public AliWXSwitch(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXSwitch(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "bgColor")
    public void setSwitchBgColor(int color){
        Log.e("jdoe", "jdoe");
    }
}
