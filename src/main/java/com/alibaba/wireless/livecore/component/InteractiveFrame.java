/*
 * Hosts an interactive overlay that a Cybertron FrameSDKInstance renders from a URL and places
 * inside the frame's container. There are two start paths. In the prefetch path,
 * appendPageParams(feedid, loginId) starts rendering before any container exists, and onCreateView
 * and onViewCreated each try to attach the view; whichever runs second does the attach, and
 * isViewAttached allows only one add. Otherwise onCreateView builds the parameters from the live
 * engine's data model and starts rendering, and onViewCreated adds the view straight to the
 * container. A trace started in onCreateView is ended and reported in onViewCreated.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.util.LivePerformanceUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class InteractiveFrame extends IFrame implements ICTRenderListener {
    /**
     * Rendered view kept in prefetch mode so it can be attached once a container arrives.
     */
    private View subView;
    /**
     * Container passed to onCreateView; null before that call.
     */
    private ViewGroup parent;
    private PageContext mPageContext;

    private String feedId;
    /**
     * Options handed to renderByUrl; both appendPageParams overloads write into this same map, so
     * keys from an earlier call stay unless overwritten.
     */
    private Map<String, String> mPageOptionParams = new HashMap<>();
    /**
     * Private bus attached to the page context; this frame subscribes to it only between onResume
     * and onPause.
     */
    private EventBus mBus = new EventBus();

    private boolean initTop = false;
    private FrameSDKInstance instance;
    /**
     * Guards subView so it is added to parent exactly once, whichever callback attaches it.
     */
    private boolean isViewAttached = false;

    /**
     * 是否开启了预加载协议
     */
    private boolean isPrefetchProtocal = false;

    /**
     * Base render URL taken at construction; parameters are appended with "&", and each append
     * call builds on the current value, so calling one twice repeats the parameters.
     */
    private String mUrl = LiveDataManager.getInstance().getCyberUrl();

    /**
     * Wires the page context to the bus, event center and URL before creating the SDK instance,
     * then registers this frame so render callbacks reach onViewCreated.
     */
    public InteractiveFrame(Context context, boolean isNewUI, boolean initTop) {
        super(context, isNewUI);
        
        mPageContext = new PageContext(context);
        mPageContext.attachEventBus(mBus);
        mPageContext.setEventCenter(mEventCenter);
        mPageContext.setRenderUrl(mUrl);
        mPageContext.utInfo.useNewExpose = true;
        instance = new FrameSDKInstance(mPageContext);
        instance.registerRenderListener(this);
    }

    @Override
    public void setEventCenter(EventCenter eventCenter) {
        super.setEventCenter(eventCenter);
        mPageContext.setEventCenter(eventCenter);
    }

    /**
     * Prefetch entry: for loginId "a" and feedid "b" the URL gains "&streamerLoginId=a&feedId=b",
     * and rendering starts at once; empty values are left out of both the URL and the options.
     */
    public void appendPageParams(String feedid,String loginId) {
        StringBuilder builder = new StringBuilder(mUrl);
        // 主播id
        if (!TextUtils.isEmpty(loginId)) {
            builder.append("&streamerLoginId=").append(loginId);
            mPageOptionParams.put("streamerLoginId", loginId);
        }
        // 直播间id
        if (!TextUtils.isEmpty(feedid)) {
            builder.append("&feedId=").append(feedid);
            mPageOptionParams.put("feedId", feedid);
        }
        mPageOptionParams.put("urlQuery", UTCoreTypes.mUriQuery);
        mPageOptionParams.put("liveTopicType", "normal");
        //预加载
        mUrl = builder.toString();
        instance.renderByUrl("pagename", mUrl, mPageOptionParams,"");
        // Makes onCreateView skip a second render and makes onViewCreated hold the view until a
        // parent is known.
        isPrefetchProtocal = true;
    }

    /**
     * Builds the same parameters from the live engine's current data but does not render;
     * onCreateView renders right after calling it, and nothing changes when there is no live data
     * or video info.
     */
    public void appendPageParams() {
        TBLiveDataModel liveData = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveData && null != liveData.mVideoInfo) {
            AliLiveDetailData.LiveDetailData liveDetailData =
                    (AliLiveDetailData.LiveDetailData) liveData.mVideoInfo;
            String accountId = liveDetailData.feedModel.loginId;
            feedId = liveDetailData.feedModel.feedId;
            StringBuilder builder = new StringBuilder(mUrl);
            // 主播id
            if (!TextUtils.isEmpty(accountId)) {
                builder.append("&streamerLoginId=").append(accountId);
                mPageOptionParams.put("streamerLoginId", accountId);
            }
            // 直播间id
            if (!TextUtils.isEmpty(feedId)) {
                builder.append("&feedId=").append(feedId);
                mPageOptionParams.put("feedId", feedId);
            }
            mPageOptionParams.put("urlQuery", UTCoreTypes.mUriQuery);
            mPageOptionParams.put("liveTopicType", liveDetailData.liveTopicType);
            mPageOptionParams.put("offerIds", liveDetailData.feedModel.offerIds);
            mPageOptionParams.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
            mPageOptionParams.put("streamerMemberId", liveDetailData.feedModel.memberId);
            AliLiveNewDetailData liveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            // The company name is added only when the new detail data and its streamInfo are both
            // present.
            if(liveNewDetailData != null
                    && liveNewDetailData.streamInfo != null){
                mPageOptionParams.put("streamerCompanyName",liveNewDetailData.streamInfo.companyName);
            }
            mPageOptionParams.put("feedTitle",liveDetailData.feedModel.title);
            mPageOptionParams.put("liveId",liveDetailData.feedModel.id);
            mUrl = builder.toString();
        }
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST);

        parent = container;
        if (isPrefetchProtocal) {
            if (null != subView && ! isViewAttached) {
                parent.addView(subView);
                isViewAttached = true;
            }
        } else {
            appendPageParams();
            instance.renderByUrl("pagename", mUrl, mPageOptionParams,"");
        }
    }

    @Override
    @Subscribe
    @Deprecated
    public void onEvent(InteractiveEvent event) {
        Log.e("Test", "Test");
    }

    @Override
    public void onResume() {
        // The check is there because greenrobot EventBus rejects registering the same subscriber
        // twice.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
    }

    @Override
    public void onPause() {
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        // Makes the rendered view fill the container.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isPrefetchProtocal) {
            subView = view;
            // the parent may not exist yet; onCreateView attaches the view later
            if (null != parent && ! isViewAttached) {
                parent.addView(subView);
                isViewAttached = true;
            }
        } else {
            // This path is only reached after onCreateView started the render, so parent is
            // already set.
            parent.addView(view);
        }

        // Elapsed time since onCreateView started the trace is reported to performance tracking.
        long used = BoBoTrace.INSTANCE.endTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST);
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CYBERTLAYER_COMPONENTDATA_COST, used);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }

    @Override
    public void onDataArrive(int backResult) {

    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String errCode, String msg) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null != instance) {
            // Releases the SDK instance along with the frame.
            instance.onDestroy();
        }
    }
}
