/*
 * Weex component whose host view is a FavorContainer, created with a null second constructor
 * argument, and whose starRadius property drives that container's favor view.
 */
package com.alibaba.wireless.shop.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.shop.weex.ui.favor.FavorContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class AliLiveFavor extends WXComponent<FavorContainer> {
    public AliLiveFavor(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, lazy, basicComponentData);
    }

    public AliLiveFavor(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    public AliLiveFavor(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * A new container is built for each call, taking the component's context.
     */
    @Override
    protected FavorContainer initComponentHostView(@NonNull Context context) {
        return new FavorContainer(context,null);
    }

    /**
     * The incoming size string is not read. Every time the property is applied, this sets the
     * favor view's scale factor to 0.8 and calls startFakeFavor on it.
     */
    @WXComponentProp(name = "starRadius")
    public void setStarRadius(String size) {
        getHostView().getFavorView().setScaleFactor(0.8);
        getHostView().getFavorView().startFakeFavor();
    }
}
