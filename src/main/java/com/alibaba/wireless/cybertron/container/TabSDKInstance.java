/*
 * Tab container instance that reports its request lifecycle as CommonAssembleEvent posts on a
 * PageContext's EventBus and logs no-data and no-net cases remotely. Construction sets the
 * container type and two render options in the inherited options map before any render starts.
 * Unlike the page instance, it posts the loaded event on every successful render, and destroying
 * it releases only the renderer.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IPageRenderListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Tab 容器实例
 */
public class TabSDKInstance extends CTSDKInstance implements IPageRenderListener {

    /**
     * Taken only from a PageContext at construction, and there is no setter, so with any other
     * context no events are posted.
     */
    private EventBus mBus;

    public TabSDKInstance(Context context) {
        super(context);
        mContainerType = "tabs";
        if (context instanceof PageContext) {
            mBus = ((PageContext)context).getEventBus();
        }
        // Both options are stored as the string "true" in the constructor, so they are already
        // present when the first render runs.
        mOptions.put("isRenderData", "true");
        mOptions.put("renderDynamicData", "true");
    }

    @Override
    public void renderByUrl(String bizType, String pageName, Map<String, String> dataMap , Object layoutUrl) {
        super.renderByUrl(bizType, pageName, dataMap, layoutUrl);
    }

    @Override
    protected void requestStartImpl() {
        super.requestStartImpl();
        // LOADING is posted only while no protocol is held, not when refreshing content already
        // shown.
        if (getLayoutProtocolDo() == null)
            onLoading();
    }

    @Override
    protected boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDO) {
        boolean isRenderSuccess = super.requestSuccessImpl(layoutProtocolDO);
        // There is no component check here: any successful render posts ON_DATA_LOAD, including
        // layouts that contain lists.
        if (isRenderSuccess)
            onLoaded();
        return isRenderSuccess;
    }

    @Override
    protected void requestFailImpl() {
        super.requestFailImpl();
        // Every request failure is reported as no network, after the base failure handling.
        onNoNet();
    }

    @Override
    public void onNoData() {
        if (mBus != null)
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        CTRemoteLog.remoteLoge(
                mPageName,
                CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorCode(),
                CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorMsg()
        );
    }

    @Override
    public void onNoNet() {
        if (mBus != null)
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        CTRemoteLog.remoteLoge(
                mPageName,
                CTErrorCode.CT_PROTOCOL_NO_NET.getErrorCode(),
                CTErrorCode.CT_PROTOCOL_NO_NET.getErrorMsg()
        );
    }

    @Override
    public void onLoading() {
        if (mBus != null)
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void onLoaded() {
        if (mBus != null)
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    @Override
    public void onRenderCompleted() {
    }

    @Override
    public void onRenderPage(PageConfigDO pageConfigDO) {
    }

    @Override
    public void onRefreshPage() {
    }

    @Override
    public PageConfigDO getOldPageDO() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Only the renderer is destroyed and cleared; the base onDestroy is not called, and a
        // second call finds renderer null and does nothing.
        if (renderer != null)
            renderer.destroy();
        renderer = null;
    }
}
