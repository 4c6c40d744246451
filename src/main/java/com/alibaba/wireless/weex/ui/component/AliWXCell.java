/*
 * List cell that accepts a layoutParam attribute to set its host view's width to wrap content or
 * to match its parent. When the value is empty, or the view or its layout params are not available
 * yet, the raw value is kept in mLayoutParam. Once the value has been applied, that field is
 * cleared to an empty string.
 */
package com.alibaba.wireless.weex.ui.component;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXCell;

public class AliWXCell extends WXCell {

    private String mLayoutParam = "";

    public AliWXCell(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXCell(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "layoutParam")
    public void setLayoutParam(String layoutParam) {
        if(!TextUtils.isEmpty(layoutParam) && getHostView() != null) {
            ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
            if(layoutParams == null) {
                this.mLayoutParam = layoutParam;
            }else {
                // Only the exact strings "warp_content" and "match_parent" change the width; any
                // other non-empty value still re-applies the unchanged params.
                if(layoutParam.equals("warp_content")) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else if(layoutParam.equals("match_parent")) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // setLayoutParams is called after the width is changed so that the view picks up
                // the new params.
                getHostView().setLayoutParams(layoutParams);
                mLayoutParam = "";
            }
        }else {
            // Reached for empty input or a missing host view; the value is stored as given,
            // including null or "".
            mLayoutParam = layoutParam;
        }
    }
}
