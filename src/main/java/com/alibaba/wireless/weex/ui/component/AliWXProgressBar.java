/*
 * A Weex component that wraps a solid progress bar view. It maps three string attributes onto the
 * view: "progress" as an integer and the two colors as hex strings. Each setter does nothing while
 * the host view is missing or the value is empty.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.dpl.component.progressbar.biz.SolidProgressBar;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public class AliWXProgressBar extends WXComponent<SolidProgressBar> {


    public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected SolidProgressBar initComponentHostView(Context context) {
        // The host view is created with no listeners, and all of its state comes through the prop
        // setters below.
        return new SolidProgressBar(context);
    }


    @WXComponentProp(name = "progress")
    public void setProgress(String progress){
        if(getHostView() != null && !TextUtils.isEmpty(progress)){
            // WXUtils.getInt parses the string, so a value like "40" becomes 40 and is passed
            // straight to the view.
            int curProgress = WXUtils.getInt(progress);
            getHostView().setProgress(curProgress);
        }
    }

    @WXComponentProp(name = "progressBgColor")
    public void setProgressBgColor(String bgColor){
        // Only values starting with "#" are accepted. Color names such as "red" are ignored rather
        // than parsed.
        if(getHostView()!=null && !TextUtils.isEmpty(bgColor) && bgColor.startsWith("#")) {
            int color = WXResourceUtils.getColor(bgColor);
            getHostView().setProgressBgColor(color);
        }
    }

    @WXComponentProp(name = "progressColor")
    public void setProgressColor(String progressColor){
        // Uses the same "#" rule as the background color, so both colors accept the same inputs.
        if(getHostView()!=null && !TextUtils.isEmpty(progressColor) && progressColor.startsWith("#")) {
            int color = WXResourceUtils.getColor(progressColor);
            getHostView().setProgressColor(color);
        }
    }





}
