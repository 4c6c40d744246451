/*
 * Builds a small floating live-video player and a live-entry icon for one offer, both driven by
 * data fetched when the object is created. The constructor inflates the drag view, sets up a muted
 * video view with close and tap handlers, then starts fetchLiveInfo. The response fills isLiving,
 * the URLs and trackArgs, then adds the icon. startShowFloatView plays the stream only after that
 * response has set isLiving and liveUrl and its other checks pass, so calling it earlier does
 * nothing. Closing the player sets hasClosed, which blocks every later start, and destroy releases
 * the player and detaches the view.
 */
package com.alibaba.wireless.live.floatview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveFloatViewManager {

    private Context context;
    private ViewGroup rootView;
    private String offerId;

    private LiveFloatDragView floatDragView;
    private TaoLiveVideoView videoView;

    private boolean isLiving;
    private String linkUrl;
    private String liveImg;
    private String liveUrl;
    /**
     * Filled with every field of the live-info response and sent with each click and exposure
     * event.
     */
    private Map<String, String> trackArgs = new HashMap<>();

    /**
     * Set only by the close button; once it is true, startShowFloatView never shows the player
     * again for this manager.
     */
    private boolean hasClosed = false;

    public LiveFloatViewManager(Context context, ViewGroup rootView, String offerId) {
        this.context = context;
        this.rootView = rootView;
        this.offerId = offerId;
        initView();
        fetchLiveInfo();
    }

    private void initView() {
        // Inflated without a parent, and the layout's root must be a LiveFloatDragView; its size
        // and position come from getParams when it is added.
        floatDragView = (LiveFloatDragView) LayoutInflater.from(context).inflate(R.layout.live_float_window_layout, null);
        videoView = floatDragView.findViewById(R.id.video_view);
        //接入直播播放器 SDK
        TaoLiveVideoViewConfig liveVideoViewConfig = new TaoLiveVideoViewConfig("CBUVideo");
        liveVideoViewConfig.mRenderType = 2;
        liveVideoViewConfig.mScenarioType = 0;
        liveVideoViewConfig.mScaleType = 1;
        videoView.initConfig(liveVideoViewConfig);
        // The preview always plays without sound.
        videoView.setMuted(true);

        floatDragView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the box, releases the player and detaches the view; hasClosed keeps later
                // startShowFloatView calls from bringing it back.
                hasClosed = true;
                floatDragView.setVisibility(View.GONE);
                destroy();

                DataTrack.getInstance().viewClick("", "AMLive_OD_MiniPlayerDidClose", trackArgs);
            }
        });
        // Dispatched by the drag view's own touch handling, so it fires only for touches that did
        // not turn into a drag.
        floatDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the linkUrl stored from the live-info response.
                Navn.from().to(Uri.parse(linkUrl));
                DataTrack.getInstance().viewClick("", "AMLive_OD_MiniPlayerDidClick", trackArgs);
            }
        });
    }

    private void showFloatIcon() {
        // Each call adds a new icon to rootView; it runs once per successful response and is
        // skipped when the response has no image.
        if(!TextUtils.isEmpty(liveImg)){
            TUrlImageView floatIcon = new TUrlImageView(context);
            floatIcon.setSkipAutoSize(true);
            floatIcon.setImageUrl(liveImg);
            floatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navn.from().to(Uri.parse(linkUrl));
                    DataTrack.getInstance().viewClick("", "AMLive_OD_FloadCardDidClick", trackArgs);
                }
            });
            // FrameLayout parameters for a 55x42.5dp icon pinned to the right, 80dp down and 12dp
            // in from the right edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(55f), DisplayUtil.dipToPixel(42.5f));
            params.gravity = Gravity.RIGHT;
            params.topMargin = DisplayUtil.dipToPixel(80f);
            params.rightMargin = DisplayUtil.dipToPixel(12f);
            rootView.addView(floatIcon, params);
            DataTrack.getInstance().viewExpose("", "AMLive_OD_FloadCardDidShow", 0, trackArgs);
        }
    }

    public void startShowFloatView(){
        // Every check must hold: the offer is live with a stream URL, the player view manager is
        // not in small mode, the user has not closed this box, Wi-Fi is active and the user is
        // logged in; otherwise the call does nothing.
        if(isLiving && !TextUtils.isEmpty(liveUrl) && !VideoViewManager.getInstance().inSmallMode() && !hasClosed && NetWorkUtil.isWiFiActive(context) && AliMemberHelper.getService().isLogin()){
            // Adding only when there is no parent lets this run repeatedly, for example after
            // stopShowFloatView, without adding the view twice.
            if(floatDragView.getParent() == null){
                floatDragView.add(rootView);
            }
            floatDragView.setVisibility(View.VISIBLE);

            // The stream path is set and playback started again on every successful call.
            videoView.setVideoPath(liveUrl);
            videoView.start();

            DataTrack.getInstance().viewExpose("", "AMLive_OD_MiniPlayerDidShow", 0, trackArgs);
        }
    }

    /**
     * Only hides the box and pauses playback; the player and view stay in place so
     * startShowFloatView can show them again.
     */
    public void stopShowFloatView() {
        if (floatDragView != null) floatDragView.setVisibility(View.GONE);
        if(videoView != null) videoView.pause();
    }

    /**
     * Releases the player and removes the box from its parent; the close button also calls this.
     */
    public void destroy() {
        if (videoView != null) {
            videoView.release();
        }
        if(floatDragView != null){
            floatDragView.remove();
        }
    }

    private void fetchLiveInfo() {
        // Without an offer id no request is made, so isLiving stays false and neither the player
        // nor the icon ever appears.
        if(TextUtils.isEmpty(offerId)) return;

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.wireless.live.offer.getLiveInfoByOfferIds";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;


        // The request carries a one-id list, and the response object is keyed by that same id.
        List<String> offerIds = new ArrayList<>();
        offerIds.add(offerId);

        mtopApi.put("offerIds", offerIds);

        NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String objectId, int progress, int step) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                // Transport success, API success and the expected response type are all required;
                // otherwise every field keeps its earlier value.
                if(result.isSuccess() && result.isApiSuccess() && result.getData() instanceof POJOResponse){
                    JSONObject jsonObject = ((POJOResponse) result.getData()).getData();
                    if(jsonObject != null && jsonObject.getJSONObject(offerId) != null){
                        JSONObject object = jsonObject.getJSONObject(offerId);
                        isLiving = object.getBoolean("living");
                        linkUrl = object.getString("linkUrl");
                        liveImg = object.getString("liveImg");
                        liveUrl = object.getString("liveUrl");
                        // Every response field is copied as a string into trackArgs.
                        for(String k : object.keySet()){
                            trackArgs.put(k, object.getString(k));
                        }
                        // The icon is added in a Runnable posted to Handler_ rather than inside
                        // the network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                showFloatIcon();
                            }
                        });
                    }
                }
            }
        });
    }

}
