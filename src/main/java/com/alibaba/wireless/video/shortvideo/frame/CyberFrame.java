/*
 * Hosts a Cybertron frame page inside a container the caller supplies, and reports how long the
 * first DinamicX render took. The constructor wires a PageContext with its own EventBus into a
 * FrameSDKInstance that takes its layout from VideoCyberRepertory and its page from
 * VideoPageComponentFactory, and onCreateView starts the render from the URL. When the SDK calls
 * back onViewCreated, the new view replaces the container's children and each DinamicX component
 * that has not finished rendering gets the shared render listener. Once none are pending, the time
 * since the activity was created is tracked, at most once per ShortVideoActivity. Call
 * onCreateView with a container before setVisible or setGone, and call onDestroy when done.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.FramePageRender;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyberFrame implements ICTRenderListener {

    private Context context;
    private static final String VIDEO_PAGE_BASE_URL= "https://page.example/page/index" +
            ".html?sceneName=chimera_64831";
    private String mUrl;
    private String coverImg;

    private Map<String, String> mPageOptionParams = new HashMap<String, String>();

    private EventBus mBus;
    private FrameSDKInstance instance;
    private PageContext mPageContext;

    ViewGroup mRoot;

    /**
     * Holds the DinamicX components that had not finished rendering when the view was created. The
     * list is rebuilt on each onViewCreated and scanned by dxRenderListener.
     */
    private List<DinamicUIComponent> onRenderComponents = new ArrayList<>();

    public CyberFrame(Context context, String url, String coverImg) {
        // Each frame gets a private EventBus attached to its own PageContext.
        mBus = new EventBus();
        this.context = context;
        mUrl = url;
        this.coverImg = coverImg;
        mPageContext = new PageContext(context);
        mPageContext.attachEventBus(mBus);
        mPageContext.setRenderUrl(mUrl);
        mPageContext.utInfo.useNewExpose = true;
        instance = new FrameSDKInstance(mPageContext, new VideoCyberRepertory());
        instance.registerRenderListener(this);
        instance.setPageComponentFactory(new VideoPageComponentFactory());
    }

    public void onCreateView(ViewGroup container) {
        // A null container or an empty URL skips rendering and leaves mRoot null, so setVisible
        // and setGone would then throw.
        if (container == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        mRoot = container;
        // Page options are the parameters parsed from the URL, plus coverImg under the "coverImg"
        // key.
        mPageOptionParams = LayoutProtocolUrlParse.parse(mUrl);
        mPageOptionParams.put("coverImg", coverImg);
        instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");
    }

    public void onDestroy() {
        // The SDK instance is destroyed first, and then the hosted views are removed from the
        // container.
        instance.onDestroy();

        if (null != mRoot) {
            mRoot.removeAllViews();
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (mRoot != null) {
            // Clears the container so that only the newly created page view is shown, and
            // stretches that view to fill the container.
            mRoot.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mRoot.addView(view);

            if (instance.getRenderer() instanceof FramePageRender) {
                if (((FramePageRender) instance.getRenderer()).getPageComponent() != null) {
                    NativePageComponent pageComponent = ((FramePageRender) instance.getRenderer()).getPageComponent();
                    onRenderComponents.clear();
                    if (pageComponent.getUIComponents() != null) {
                        for (RocUIComponent uiComponent : pageComponent.getUIComponents()) {
                            if (uiComponent instanceof DinamicUIComponent) {
                                DinamicUIComponent component = (DinamicUIComponent) uiComponent;
                                // Components that have already finished are not tracked. For
                                // example, if two of three components are done, only the third
                                // gets the listener. If none are pending, the render time is
                                // committed right away below.
                                if (!component.isRenderFinish()) {
                                    component.setDxRenderListener(dxRenderListener);
                                    onRenderComponents.add(component);
                                }
                            }
                        }
                        if (onRenderComponents.size() == 0) {
                            commitCyberRenderTime();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String errorMsg) {
    }

    public void setVisible() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void setGone() {
        mRoot.setVisibility(View.GONE);
    }

    /**
     * A single listener is shared by all pending components, and each finish re-checks the whole
     * list. For example, with two pending components the first finish logs "wait render" for the
     * other and returns, and the second finish commits the time.
     */
    private DinamicUIComponent.DXRenderListener dxRenderListener =
            new DinamicUIComponent.DXRenderListener() {
        @Override
        public void onRenderFinish(long renderCost) {
            Log.d("ShortVideoPerf", "render finish, all : " + onRenderComponents.size());

            // check if all components render finished
            for (DinamicUIComponent component : onRenderComponents) {
                if (component != null && !component.isRenderFinish()) {
                    Log.d("ShortVideoPerf", "wait render: " + component.getComponentType());
                    return;
                }
            }
            commitCyberRenderTime();
        }
    };

    private void commitCyberRenderTime() {
        // The activity's dxRenderTimeReported flag keeps the time from being reported more than
        // once, even if several callbacks reach this point. Contexts that are not a
        // ShortVideoActivity report nothing.
        if (context instanceof ShortVideoActivity
                && !((ShortVideoActivity) context).dxRenderTimeReported) {
            long createTime = ((ShortVideoActivity) context).getCreateTime();
            // The cost is wall-clock milliseconds since the activity's recorded create time. For
            // example, a create time of 10000 and a finish at 10850 give 850.
            long costTime = System.currentTimeMillis() - createTime;
            Log.d("ShortVideoPerf", "cyber render cost time " + costTime);
            PerformanceTrack.trackCyberFirstRenderTime(costTime);
            ((ShortVideoActivity) context).dxRenderTimeReported = true;
        }
    }
}
