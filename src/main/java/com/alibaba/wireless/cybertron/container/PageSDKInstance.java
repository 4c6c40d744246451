/*
 * Page-level render instance that turns request lifecycle callbacks into CommonAssembleEvent posts
 * on the page's EventBus and logs no-data and no-net cases remotely. The base class drives
 * requestStartImpl, requestSuccessImpl and requestFailImpl. Each override runs the base step
 * first, then reports loading, loaded or no-net state. Events are posted only while mBus is set,
 * either from a PageContext at construction or through setmBus; remote logging happens regardless.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IPageRenderListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * CTSDK 页面容器实例
 */
public class PageSDKInstance extends CTSDKInstance implements IPageRenderListener {

    /**
     * Null when the context is not a PageContext and setmBus was never called; every post checks
     * it first.
     */
    protected EventBus mBus;

    public PageSDKInstance(Context context) {
        this(context, null);
    }

    public PageSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        mContainerType = "page";
        // Other contexts leave the bus unset, so no events go out until setmBus supplies one.
        if (context instanceof PageContext)
            mBus = ((PageContext) context).getEventBus();
    }

    @Override
    public void renderByUrl(String bizType, String pageName, Map<String, String> dataMap, Object layoutUrl) {
        super.renderByUrl(bizType, pageName, dataMap, layoutUrl);
    }

    @Override
    protected void requestStartImpl() {
        super.requestStartImpl();
        // LOADING is posted only while no protocol is held, so a refresh over already rendered
        // content shows no loading state.
        if (getLayoutProtocolDo() == null)
            onLoading();
    }

    @Override
    protected boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDO) {
        // 含有列表组件时不在此处发送加载完成事件
        boolean hasList = false;
        // A null or empty component list leaves hasList false; the loop stops at the first list
        // component.
        if (layoutProtocolDO != null && layoutProtocolDO.getComponents() != null && !layoutProtocolDO.getComponents().isEmpty()) {
            for (CTComponentDO componentDO : layoutProtocolDO.getComponents()) {
                if ("CyberTList".equals(componentDO.getComponentType())) {
                    hasList = true;
                    break;
                }
            }
        }
        boolean isRenderSuccess = super.requestSuccessImpl(layoutProtocolDO);
        // The loaded event needs a successful base render; a failed render posts nothing here.
        if (isRenderSuccess && !hasList)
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
        // The remote log is written even when no bus is available.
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
    public void onRenderPage(PageConfigDO pageConfigDO) {
    }

    @Override
    public void onRenderCompleted() {
    }

    @Override
    public void onRefreshPage() {
    }

    /**
     * Returning null means no earlier page config is offered to the page renderer.
     */
    @Override
    public PageConfigDO getOldPageDO() {
        return null;
    }

    public void setmBus(EventBus eventBus) {
        this.mBus = eventBus;
    }
}
