/*
 * Renders the page into one FramePageLayout whose FramePageAdapter is fed the page component's UI
 * components. On the main thread, asyncRender renders at once in place; on any other thread it
 * defers to the base class, which posts the work. render keeps the component in mPageComponent for
 * refreshComponents. destroy tears down both the base component and the adapter.
 */
package com.alibaba.wireless.cybertron.render;

import android.os.Looper;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.widget.FramePageAdapter;
import com.alibaba.wireless.cybertron.widget.FramePageLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.viewtracker.api.TrackerManager;

import java.util.ArrayList;

public class FramePageRender extends AbstractRenderer {

    /**
     * Set by render, so it stays null until the first render and refreshComponents does nothing
     * before then.
     */
    private NativePageComponent mPageComponent;
    private FramePageLayout mPageLayout;
    private FramePageAdapter mPageAdapter;


    public FramePageRender(LayoutProtocolDO protocol, CTSDKInstance instance) {
        super(protocol, instance);
        mPageLayout = new FramePageLayout(instance.getContext());
        mPageAdapter = new FramePageAdapter();
    }

    @Override
    public void asyncRender() {
        // This branch renders synchronously and does not add the debug-tool overlay that the base
        // flow adds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CybertronConfig.getCybertMonitor().onPageStartAsyncRender(System.currentTimeMillis(), instance.getSceneName());
            long time1 = System.currentTimeMillis();
            NativePageComponent component = transferProtocol(protocol);
            long time2 = System.currentTimeMillis();
            CybertronConfig.getCybertMonitor().trackParseProtocol(instance.getSceneName(), true, time2 - time1);
            final View view = FramePageRender.this.render(component);
            if (instance.getRenderListener() != null) {
                if (null == view) {
                    instance.getRenderListener().onException(instance, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                    CTRemoteLog.remoteLoge(sceneName, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                } else {
                    instance.getRenderListener().onViewCreated(instance, view);
                    instance.getRenderListener().onRenderSuccess(instance, view.getMeasuredWidth(), view.getMeasuredHeight());
                }
            }

            TrackerManager.getInstance().commitExposureEventOnRefresh();
        } else {
            super.asyncRender();
        }
    }

    @Override
    protected View render(NativePageComponent pageComponent) {
        // The cast in notifyDataChange requires the factory to have produced a CTPageComponent.
        this.mPageComponent = pageComponent;
        notifyDataChange((CTPageComponent) pageComponent);
        // Always returns the same non-null layout, so the listener's onException branch is not
        // reached through this render.
        return mPageLayout;
    }

    public NativePageComponent getPageComponent() {
        return mPageComponent;
    }

    /**
     * The adapter is cleared with onDestroy before it is attached and given the new list. A
     * re-render therefore reuses one adapter instead of stacking new ones.
     */
    protected void notifyDataChange(CTPageComponent pageComponent) {

        ArrayList<RocUIComponent> uiComponents = pageComponent.getUIComponents();


        // mPageAdapter is created in the constructor, so this check only matters if a subclass
        // nulls it.
        if(null != mPageAdapter) {
            mPageAdapter.onDestroy();
        }
        mPageLayout.setAdapter(mPageAdapter);

        mPageAdapter.setData(uiComponents);
    }


    @Override
    public void refreshComponents() {

        if (null != mPageComponent) {
            mPageComponent.refreshComponent();
        }
    }

    @Override
    public void destroy() {
        // The adapter is destroyed after the base component, matching the order used in
        // notifyDataChange.
        super.destroy();
        if(null != mPageAdapter) {
            mPageAdapter.onDestroy();
        }
    }
}
