package com.alibaba.wireless.shop.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.shop.weex.ui.AliDefaultRefreshHeader;
import com.alibaba.wireless.shop.weex.ui.AliRefreshHeader;
import com.alibaba.wireless.shop.weex.ui.AliSwipeRefreshLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * "alirefresh": the pull-to-refresh header of a shop list; tells the page "refresh" once the pull
 * is released into refreshing.
 */
public class AliRefresh extends WXComponent<AliRefreshHeader> implements AliSwipeRefreshLayout.OnPullRefreshListener {

    public AliRefresh(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected AliRefreshHeader initComponentHostView(@NonNull Context context) {
        AliRefreshHeader header = new AliDefaultRefreshHeader(context);
        header.setPullRefreshListener(this);
        return header;
    }

    @Override
    public void onRefreshStateChanged(AliRefreshHeader.RefreshState oldState, AliRefreshHeader.RefreshState newState) {
        if (newState == AliRefreshHeader.RefreshState.REFRESHING && containsEvent("refresh")) {
            fireEvent("refresh");
        }
    }
}
