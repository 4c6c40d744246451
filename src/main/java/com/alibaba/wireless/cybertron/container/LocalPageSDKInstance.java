/*
 * Page instance whose refresh skips the inherited page refresh and redraws from the protocol it
 * already holds, ignoring the pull-to-refresh flag.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

/**
 * 不走网络加载的本地页面
 */
public class LocalPageSDKInstance extends PageSDKInstance {
    public LocalPageSDKInstance(Context context) {
        super(context);

    }

    /***
     * 覆盖page的刷新实现，直接用已有协议重新渲染
     * @param isNeedPullRefreshUI 是否是pull to refresh 调用
     */
    @Override
    public void refresh(boolean isNeedPullRefreshUI) {
        renderer.reRender(mLayoutProtocolDo);
    }
}
