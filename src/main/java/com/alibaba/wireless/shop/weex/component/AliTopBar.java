package com.alibaba.wireless.shop.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.shop.weex.ui.AliWXTopBarView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.List;

/**
 * "aliTopBar": the shop's top bar with its "more" menu, whose entries the page hands in.
 */
public class AliTopBar extends WXComponent<AliWXTopBarView> {

    public AliTopBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected AliWXTopBarView initComponentHostView(@NonNull Context context) {
        return new AliWXTopBarView(context, null);
    }

    @WXComponentProp(name = "moreBtnList")
    public void setMoreBtnList(List moreBtnList) {
        getHostView().setMoreBtnList(moreBtnList);
    }
}
