/*
 * Builds and owns an embeddable player view that shows either a video or a still picture inside
 * one FrameLayout. The Builder collects options into DWPerformaceParams. The constructor copies
 * them into a shared DWContext and its MediaPlayControlContext, may force picture mode from a
 * config-supplied biz code list, and then runs setup. Setup validates or derives the video ID,
 * records UT params and builds the controller for the chosen mode. Playback commands go to
 * DWHighPerformanceVideoController when it exists and are dropped otherwise. Video events come
 * back through this instance and are relayed to one external listener, while controller lifecycle
 * changes show or hide the picture view; destroy tears everything down once.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.common.IDWABTestAdapter;
import com.taobao.avplayer.common.IDWCloseViewClickListener;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWFollowAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.common.IDWTelecomAdapter;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.common.IDWVideoMeasureAdapter;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.mediaplay.MediaPlayControlContext;
import com.taobao.mediaplay.common.IYKVideoSourceAdapter;
import com.taobao.taobaoavsdk.util.AndroidUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 高性能播放器
 */
public class DWHighPerformaceInstance implements IDWVideoLifecycleListener2, IDWLifecycleListener {


    private static String TAG = DWHighPerformaceInstance.class.getSimpleName();
    /**
     * Sentinel for an unset ID: initUTParams leaves out interactId and userId when they equal it,
     * and it matches the params' default mUserId of -1.
     */
    private static final long INVALID = -1L;

    /**
     * 播放控制器
     */
    private DWHighPerformanceVideoController mDWHighPerformanceVideoController;
    /**
     * 图片控制器
     */
    private DWPicController mDWPicController;

    /**
     * 图片模式时背景图点击事件回调
     */
    private IDWRootViewClickListener mPicViewClickListener;
    /**
     * 视频区域点击事件回调
     */
    private IDWRootViewClickListener mRootViewClickListener;
    /**
     * 视频生命周期回调
     */
    private IDWVideoLifecycleListener mVideoLifecycleListener;
    private IDWCloseViewClickListener mCloseViewClickListener;
    /**
     * Initial lifecycle taken from the params, or BEFORE when they give none.
     */
    private DWLifecycleType mDWLifecycleType;
    /**
     * Set as the very first step of setup, which the constructor always runs. From then on the
     * guarded setters such as setVideoUrl and setVideoID return without effect.
     */
    private boolean mSetup;
    /**
     * Makes destroy run its teardown only once; later calls return at once.
     */
    private boolean mDestroy;
    /**
     * 视频播放器的容器
     */
    private FrameLayout mRootView;

    /**
     * 视频播放器的上下文
     */
    protected DWContext mDWContext;

    /**
     * Copies every option the params carry into a fresh DWContext and its MediaPlayControlContext,
     * then builds the views. The order matters: the root FrameLayout must exist before setup,
     * because initVideoMode and initPicMode add their views to it. initAdapter, an empty protected
     * hook, runs before the play token is generated and before setup.
     */
    DWHighPerformaceInstance(DWPerformaceParams params) {
        this.mDWContext = new DWContext(params.mContext, true);

        this.mDWContext.mPlayContext = new MediaPlayControlContext(params.mContext);
        this.mDWContext.mPlayContext.mTBVideoSourceAdapter = new DWTBVideoSourceAdapter(mDWContext);
        this.mDWContext.mPlayContext.mConfigGroup = "DWInteractive";
        this.mDWContext.mPlayContext.setVideoUrl(params.mVideoUrl);
        this.mDWContext.setNeedAD(false);
        this.mDWContext.mPlayContext.mHighPerformancePlayer = true;
        this.mDWContext.mContentId = params.mContentId;
        this.mDWContext.mCid = params.mCid;
        this.mDWContext.mPlayContext.mLocalVideo = params.mLocalVideo;
        this.mDWContext.setVideoAspectRatio(params.mVideoAspectRatio);
        this.mDWContext.setNeedCloseUT(params.mNeedCloseUT);
        this.mDWContext.setNeedFirstPlayUT(params.mNeedFirstPlayUT);
        this.mDWContext.setUserInfoAdapter(params.mUserInfoAdapter);
        this.mDWContext.mUserId = params.mUserId;
        this.mDWContext.mWidth = params.mWidth;
        this.mDWContext.mHeight = params.mHeight;
        this.mDWContext.setDWVideoInfoData(params.mVideoInfoData);
        // The normal (non-floating) size starts equal to the requested size; setFrame keeps it in
        // step only while the player is not floating.
        this.mDWContext.mNormalWidth = mDWContext.mWidth;
        this.mDWContext.mNormalHeight = mDWContext.mHeight;
        this.mDWContext.mDWImageAdapter = params.mImageAdapter;
        this.mDWContext.mNetworkAdapter = params.mNetworkAdapter;
        this.mDWContext.mUTAdapter = params.mUTAdapter;
        this.mDWContext.mConfigAdapter = params.mConfigAdapter;
        this.mDWContext.mConfigParamsAdapter = params.mConfigParamsAdapter;
        this.mDWContext.mNetworkFlowAdapter = params.mNetworkFlowAdapter;
        this.mDWContext.mPlayContext.mYKVideoSourceAdapter = params.mDWVideoSourceAdapter;
        this.mDWContext.mDWAlarmAdapter = params.mDWAlarmAdapter;
        this.mDWContext.mFollowAdapter = params.mFollowAdapter;
        // Biz code, video ID and source are each written to both contexts in one statement, so the
        // player layer and this layer read the same value.
        this.mDWContext.mPlayContext.mFrom = this.mDWContext.mFrom = params.mFrom;
        this.mDWContext.setPlayScenes(params.mPlayScenes);
        this.mDWContext.mPlayContext.mVideoId = this.mDWContext.mVideoId = params.mVideoId;
        this.mDWContext.setVideoToken(params.mVideoToken);
        this.mDWContext.mPlayContext.setVideoToken(params.mVideoToken);
        this.mDWContext.mPlayContext.mVideoSource = this.mDWContext.mVideoSource = params.mVideoSource;
        this.mDWContext.mute(params.mMute);
        this.mDWContext.mMuteIconDisplay = params.mMuteIconDisplay;
        this.mDWContext.mNeedVideoCache = params.mNeedVideoCache;
        this.mDWContext.mScene = params.mScene;
        this.mDWContext.mLoop = params.mLoop;
        this.mDWContext.mMuteDisplay = params.mMuteDisplay;
        this.mDWContext.mPlayContext.mBackgroundMode = params.mBackgroundMode;
        this.mDWContext.mBackgroundVideo = params.mBackgroundVideo;

        // A config-supplied list of biz codes forces picture mode. Without a config adapter the
        // list is empty and the requested type stands. The params object itself is changed, so the
        // forced PIC is what reaches setInstanceType just below.
        String usePicModeBizCodeList = "";
        if (this.mDWContext.mConfigAdapter != null) {
            usePicModeBizCodeList = this.mDWContext.mConfigAdapter.getConfig("", "usePicModeBizCodeList", "");
        }
        if (AndroidUtils.isInList(mDWContext.mFrom, usePicModeBizCodeList)) {
            params.mDWInstanceType = DWInstanceType.PIC;
        }

        this.mDWContext.setInstanceType(params.mDWInstanceType);
        this.mDWContext.setSourcePageName(params.mSourcePageName);
        this.mRootView = new FrameLayout(mDWContext.getActivity());
        // A null lifecycle in the params falls back to BEFORE.
        this.mDWLifecycleType = params.mDWLifecycleType == null ? DWLifecycleType.BEFORE : params.mDWLifecycleType;
        initAdapter(params);
        mDWContext.genPlayToken();
        // The RID is the device id from the config params adapter joined by an underscore to the
        // current time in milliseconds. Without that adapter it starts with a bare underscore.
        String rid = "";
        if (mDWContext.mConfigParamsAdapter != null) {
            rid = mDWContext.mConfigParamsAdapter.getUtdid(this.mDWContext.getActivity());
        }
        mDWContext.setInstantSeekingEnable(true);
        mDWContext.setPlayRateBtnEnable(true);
        mDWContext.setRID(rid + "_" + System.currentTimeMillis());
        // Runs at the end of construction, so mSetup is already true by the time the caller holds
        // the instance.
        setup(params);

    }

    /**
     * Validates and fills in the identifying fields, records UT params, then builds the controller
     * for the current instance type. A failed check only logs; setup still goes on, so a player
     * can be built without a video ID.
     */
    public void setup(DWPerformaceParams params) {
        mSetup = true;
        // In debuggable builds the error log lists the UT params already on the context as
        // key=value; pairs. Otherwise it shows the video URL.
        if (!checkParams()) {
            if (DWSystemUtils.isApkDebuggable()) {
                StringBuilder stringBuilder = new StringBuilder(20);
                if (mDWContext.getUTParams() != null) {
                    for (Map.Entry<String, String> entry : mDWContext.getUTParams().entrySet()) {
                        stringBuilder.append(entry.getKey());
                        stringBuilder.append("=");
                        stringBuilder.append(entry.getValue());
                        stringBuilder.append(";");
                    }
                }
                if (this.mDWContext != null) {
                    DWLogUtils.e(this.mDWContext.mTlogAdapter, " please set mBizCode , mVideoSource and  mVideoUrl parameters" + stringBuilder);
                }
            } else {
                if (this.mDWContext != null)
                    DWLogUtils.e(this.mDWContext.mTlogAdapter, "  please set mBizCode , mVideoSource and  mVideoUrl parameters" + mDWContext.mPlayContext.getVideoUrl());
            }
        }

        // Runs after checkParams, so the UT map sees any defaulted biz code and source and any
        // video ID taken from the URL.
        initUTParams(params);

        // Only VIDEO and PIC are handled; any other type leaves both controllers unbuilt.
        switch (this.mDWContext.getInstanceType()) {
            case VIDEO:
                initVideoMode();
                break;
            case PIC:
                initPicMode();
                break;
        }
    }

    /**
     * Ignored once setup has run. The constructor always runs it, so the URL given to the Builder
     * is the one used.
     */
    public void setVideoUrl(String videoUrl) {
        if (mSetup) return;
        this.mDWContext.mPlayContext.setVideoUrl(videoUrl);
    }

    /**
     * A null ratio is ignored and the current one stays.
     */
    public void setVideoAspectRatio(DWAspectRatio mVideoAspectRatio) {
        if (this.mDWContext != null && mVideoAspectRatio != null)
            this.mDWContext.setVideoAspectRatio(mVideoAspectRatio);
    }

    /**
     * Switches between video and picture mode at runtime. It returns at once when the type is
     * unchanged, and it refuses to switch when the biz code is in the config list that forces
     * picture mode.
     */
    public void setInstanceType(DWInstanceType mInstanceType) {
        if (mInstanceType == this.mDWContext.getInstanceType()) return;
        String usePicModeBizCodeList = "";
        if (this.mDWContext.mConfigAdapter != null) {
            usePicModeBizCodeList = this.mDWContext.mConfigAdapter.getConfig("", "usePicModeBizCodeList", "");
        }
        if (AndroidUtils.isInList(mDWContext.mFrom, usePicModeBizCodeList)) {
            return;
        }
        // PIC to VIDEO builds the video controller if absent. Its view goes beneath the picture
        // view, which stays until the lifecycle reaches MID.
        if (mDWContext.getInstanceType() == DWInstanceType.PIC && mInstanceType == DWInstanceType.VIDEO) {
            this.mDWContext.setInstanceType(DWInstanceType.VIDEO);
            initVideoMode();
        } else if (mDWContext.getInstanceType() == DWInstanceType.VIDEO && mInstanceType == DWInstanceType.PIC) {
            this.mDWContext.setInstanceType(DWInstanceType.PIC);
            // A picture controller is built only when none exists. If one does, its view is reused
            // and the video controller is reset to BEFORE, the stage at which onLifecycleChanged
            // shows the picture.
            if (mDWPicController == null)
                initPicMode();
            else
                mDWHighPerformanceVideoController.setLifecycleType(DWLifecycleType.BEFORE);
        }
    }

    public DWInstanceType getInstanceType() {
        return this.mDWContext.getInstanceType();
    }

    /**
     * Ignored after setup, like the other guarded setters below; the constructor has already run
     * setup.
     */
    public void setInteractiveID(long interactiveID) {
        if (mSetup) return;
        this.mDWContext.mInteractiveId = interactiveID;
    }

    /**
     * Would write the ID to both contexts, but is ignored after setup.
     */
    public void setVideoID(String videoID) {
        if (mSetup) return;
        this.mDWContext.mPlayContext.mVideoId = videoID;
        this.mDWContext.mVideoId = videoID;
    }

    /**
     * Would write the source to both contexts, but is ignored after setup.
     */
    public void setVideoSource(String videoSource) {
        if (mSetup) return;
        this.mDWContext.mPlayContext.mVideoSource = videoSource;
        this.mDWContext.mVideoSource = videoSource;
    }

    /**
     * Ignored after setup; the biz code is fixed by the Builder and by checkParams' default.
     */
    public void setBizCode(String bizCode) {
        if (mSetup) return;
        this.mDWContext.mFrom = bizCode;
    }

    /**
     * Ignored after setup.
     */
    public void setScene(String scene) {
        if (mSetup) return;
        this.mDWContext.mScene = scene;
    }

    /**
     * Ignored after setup; forceSetUserId is the unguarded variant.
     */
    public void setUserID(long userId) {
        if (mSetup) return;
        this.mDWContext.mUserId = userId;
    }

    /**
     * Writes the user ID even after setup. The userId UT param recorded during setup is not
     * updated.
     */
    public void forceSetUserId(long userId) {
        this.mDWContext.mUserId = userId;
    }

    public void setNeedCloseUT(boolean needCloseUT) {
        this.mDWContext.setNeedCloseUT(needCloseUT);
    }

    /**
     * Stores the new size and, when not floating, also as the normal size. For example,
     * setFrame(720, 400) while floating changes mWidth and mHeight but keeps the earlier normal
     * size.
     */
    public void setFrame(int width, int height) {
        this.mDWContext.mWidth = width;
        this.mDWContext.mHeight = height;
        if (!mDWContext.isFloating()) {
            mDWContext.mNormalWidth = width;
            mDWContext.mNormalHeight = height;
        }
        // Only the video view is resized; the picture view keeps the size it was added with.
        if (mDWHighPerformanceVideoController != null && this.mRootView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
            // A video view with no parent is attached with the new size. An attached one has its
            // layout params changed in place, which does not trigger layout by itself.
            if ((mDWHighPerformanceVideoController.getView().getParent()) == null) {
                this.mRootView.addView(mDWHighPerformanceVideoController.getView(), params);
            } else {
                mDWHighPerformanceVideoController.getView().getLayoutParams().width = mDWContext.mWidth;
                mDWHighPerformanceVideoController.getView().getLayoutParams().height = mDWContext.mHeight;
            }

            if (this.mRootView != null) {
                // Layout is requested on a later message-loop turn. The inner null check covers
                // destroy having cleared mRootView in between.
                this.mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRootView != null) {
                            mRootView.requestLayout();
                        }
                    }
                });
            }
        }
    }

    public void setVideoBackgroundColor(int color) {
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.setVideoBackgroundColor(color);
        }
    }

    public void addUtParams(HashMap<String, String> utParams) {
        this.mDWContext.addUtParams(utParams);
    }

    /**
     * Builds the default UT parameters and merges them into the context. Caller entries from the
     * params are put last, so they override defaults with the same key; for example, a caller page
     * value replaces the lower-cased biz code. video_id and videoSource are joined to an empty
     * string, so a null value is stored as the text null.
     */
    private void initUTParams(DWPerformaceParams params) {
        HashMap<String, String> map = new HashMap<String, String>();

        if (mDWContext.mInteractiveId != INVALID) {
            map.put("interactId", "" + mDWContext.mInteractiveId);
        }
        if (mDWContext.mUserId != INVALID) {
            map.put("userId", String.valueOf(mDWContext.mUserId));
        }
        if (!TextUtils.isEmpty(mDWContext.mFrom)) {
            map.put("page", mDWContext.mFrom.toLowerCase());
        }
        if (!TextUtils.isEmpty(mDWContext.mContentId)) {
            map.put("contentId", mDWContext.mContentId);
        }
        map.put("video_id", "" + mDWContext.mVideoId);
        map.put("videoSource", "" + mDWContext.mVideoSource);
        map.put("mediaType", "1");
        map.put("playerScene", "highPerformance");
        if (params.mUtParams != null) {
            map.putAll(params.mUtParams);
        }
        this.mDWContext.addUtParams(map);
    }

    /**
     * 初始化图片模式
     */
    private void initPicMode() {
        // Each call creates a new controller and adds another view, so setInstanceType calls it
        // only while mDWPicController is null. The view is appended on top of any video view.
        this.mDWContext.setInstanceType(DWInstanceType.PIC);
        mDWPicController = new DWPicController(mDWContext);
        mDWPicController.setPicViewClickListener(this.mPicViewClickListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
        this.mRootView.addView(mDWPicController.getView(), params);
    }

    /**
     * 销毁图片模式
     */
    private void destroyPicMode() {
        // Hides the view before destroying the controller; the view itself stays a child of the
        // root.
        if (mDWPicController != null && mDWPicController.getView() != null) {
            mDWPicController.getView().setVisibility(View.GONE);
            mDWPicController.destroy();
            mDWPicController = null;
        }
    }

    /**
     * 初始化视频播放模式
     */
    private void initVideoMode() {
        // Builds the video controller only once. Its view goes in at index 0, beneath any picture
        // view, so the picture can cover the video until onLifecycleChanged hides it at MID.
        this.mDWContext.setInstanceType(DWInstanceType.VIDEO);
        if (this.mDWHighPerformanceVideoController == null) {
            this.mDWHighPerformanceVideoController = new DWHighPerformanceVideoController(this.mDWContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
            this.mRootView.addView(mDWHighPerformanceVideoController.getView(), 0, params);
            // Registers this instance for both video events and controller lifecycle changes,
            // which the callbacks below relay or act on.
            this.mDWContext.getVideo().registerIVideoLifecycleListener(this);
            // A click listener set before the controller existed is applied now;
            // setRootViewClickListener handles the case where the controller already exists.
            if (this.mRootViewClickListener != null) {
                this.mDWHighPerformanceVideoController.setRootViewClickListener(this.mRootViewClickListener);
            }
            this.mDWHighPerformanceVideoController.registerLifecycle(this);
        }
    }

    /**
     * 销毁播放模式
     */
    private void destroyVideoMode() {
        // Removes the view from the root before destroying the controller, then drops the
        // reference so later commands are ignored.
        if (this.mDWHighPerformanceVideoController != null) {
            this.mRootView.removeView(mDWHighPerformanceVideoController.getView());
            mDWHighPerformanceVideoController.destroy();
            mDWHighPerformanceVideoController = null;
        }
    }

    /**
     * The listener is kept so that a picture controller built later by initPicMode still receives
     * it.
     */
    public void setPicViewClickListener(IDWRootViewClickListener picViewClickListener) {
        this.mPicViewClickListener = picViewClickListener;
        if (mDWPicController != null) {
            mDWPicController.setPicViewClickListener(this.mPicViewClickListener);
        }
    }

    /**
     * Kept in a field so initVideoMode can hand it to a video controller built later.
     */
    public void setRootViewClickListener(IDWRootViewClickListener listener) {
        this.mRootViewClickListener = listener;
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.setRootViewClickListener(this.mRootViewClickListener);
        }
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener videoLifecycleListener) {
        this.mVideoLifecycleListener = videoLifecycleListener;
    }

    public void setPicModeUrl(String mPicUrl) {
        if (this.mDWPicController != null) {
            this.mDWPicController.setPicUrl(mPicUrl);
        }
    }

    public void setPicModeScaleType(ImageView.ScaleType scaleType) {
        if (this.mDWPicController != null) {
            this.mDWPicController.setPicScaleType(scaleType);
        }
    }

    public void setNeedGesture(boolean needGesture) {
        if (this.mDWContext != null) {
            this.mDWContext.setNeedGesture(needGesture);
        }
    }

    /**
     * Like the other playback commands, this is dropped while no video controller exists, for
     * example when the instance was created in picture mode.
     */
    public void seekTo(int msec) {
        if (this.mDWHighPerformanceVideoController == null) return;
        this.mDWHighPerformanceVideoController.seekTo(msec);
    }

    public void replay() {
        if (this.mDWHighPerformanceVideoController == null) return;
        this.mDWHighPerformanceVideoController.replay();
    }


    public void start() {
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.startVideo();
        }
    }

    /**
     * Prepares without starting; dropped in picture mode as above.
     */
    public void asyncPrepareVideo() {
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.asyncPrepareVideo();
        }
    }

    public void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.setIDWMutedChangeListener(listener);
        }
    }

    public void playVideo() {
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.playVideo();
        }
    }

    public void pauseVideo() {
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.pauseVideo();
        }
    }

    public void closeVideo() {
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.closeVideo();
        }
    }


    /**
     * False when the context is missing; otherwise the context's mute flag.
     */
    public boolean isMute() {
        return this.mDWContext != null && mDWContext.isMute();
    }

    /**
     * 0 when no video object exists yet.
     */
    public int getVideoState() {
        return mDWContext.getVideo() == null ? 0 : mDWContext.getVideo().getVideoState();
    }

    /**
     * 0 when either the video controller or the video object is missing.
     */
    public int getCurrentPosition() {
        return (mDWHighPerformanceVideoController == null) ? 0 : (mDWContext.getVideo() == null) ? 0 : mDWContext.getVideo().getCurrentPosition();
    }

    /**
     * The context flag is updated even without a controller, so isMute reflects the call in
     * picture mode too.
     */
    public void mute(boolean mute) {
        this.mDWContext.mute(mute);
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.mute(mute);
        }
    }

    public ViewGroup getView() {
        return mRootView;
    }

    /**
     * Tears down in order: the video controller, the picture controller, then the context, and
     * finally drops the root view reference. The video view is not removed from the root, and
     * getView returns null afterwards.
     */
    public void destroy() {
        if (mDestroy) return;
        mDestroy = true;
        if (this.mDWHighPerformanceVideoController != null) {
            this.mDWHighPerformanceVideoController.destroy();
            this.mDWHighPerformanceVideoController = null;
        }
        destroyPicMode();
        if (this.mDWContext != null) {
            this.mDWContext.destroy();
        }
        this.mRootView = null;
    }

    /**
     * The callbacks below relay events from the video to the single listener set by
     * setVideoLifecycleListener; with none set they do nothing.
     */
    @Override
    public void onVideoStart() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause(boolean isButtonPause) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPause(isButtonPause);
        }
    }

    @Override
    public void onVideoPlay() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPlay();
        }
    }

    @Override
    public void onVideoSeekTo(int playDuration) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoSeekTo(playDuration);
        }
    }

    @Override
    public void onVideoPrepared(Object obj) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPrepared(obj);
        }
    }

    @Override
    public void onVideoError(Object obj, int errorType, int errorCode) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoError(obj, errorType, errorCode);
        }
    }

    /**
     * The long what and extra values are narrowed to int for the listener, keeping only their low
     * 32 bits; p4 and p5 are dropped.
     */
    @Override
    public void onVideoInfo(Object obj, long what, long extra, long p4, Object p5) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoInfo(obj, (int) what, (int) extra);
        }
    }

    @Override
    public void onVideoComplete() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoClose() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoClose();
        }
    }

    /**
     * Any screen type other than NORMAL is reported as full screen.
     */
    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        if (mVideoLifecycleListener != null) {
            if (screenType == DWVideoScreenType.NORMAL) {
                mVideoLifecycleListener.onVideoNormalScreen();
            } else {
                mVideoLifecycleListener.onVideoFullScreen();
            }
        }
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int playDuration, int bufferDuration) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoProgressChanged(currentPosition, playDuration, bufferDuration);
        }
    }

    /**
     * Checks the required identifiers, fills in defaults and may derive the video ID from the URL.
     * The result is true only when a video ID is present at the end.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(mDWContext.mFrom)
                || TextUtils.isEmpty(mDWContext.mVideoSource)
                || TextUtils.isEmpty(mDWContext.mVideoId)) {
            DWLogUtils.e("TBDWInstance", "缺少必填参数 bizCode、videoSource、videoId！！");
        }
        // Missing biz code and source get defaults after the error log above, so the UT params and
        // the source branches below see non-empty values.
        if (TextUtils.isEmpty(mDWContext.mFrom)) {
            mDWContext.mFrom = "default";
        }
        if (TextUtils.isEmpty(mDWContext.mVideoSource)) {
            mDWContext.mPlayContext.mVideoSource = "TBVideo";
            mDWContext.mVideoSource = "TBVideo";
        }
        //参数合法性判断
        if (TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && "YKVideo".equals(mDWContext.mVideoSource)
                && mDWContext.mPlayContext != null
                && mDWContext.mPlayContext.mYKVideoSourceAdapter != null
                && !TextUtils.isEmpty(mDWContext.mVideoId)) {
            //优酷视频
        } else if (!TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl())
                && (TextUtils.isEmpty(mDWContext.getVideoId()))
                && "TBVideo".equals(mDWContext.getVideoSource())) {
            //从视频地址的文件名中取视频ID
            try {
                // Example: path /a/b/12345.mp4 gives index 4 and end 10, so the ID is substring(5,
                // 10), which is 12345. Path /a.b/video has its last dot before its last slash, so
                // no ID is set. A malformed URL, or an opaque one whose raw path is null, throws
                // and is swallowed, leaving the ID empty.
                URI oldUrl = new URI(mDWContext.mPlayContext.getVideoUrl());
                String rawPath = oldUrl.getRawPath();
                int index = rawPath.lastIndexOf('/');
                int end = rawPath.lastIndexOf('.');
                if (index >= 0 && end >= 0 && (index + 1) < rawPath.length() && end > index + 1) {
                    mDWContext.mVideoId = mDWContext.mPlayContext.mVideoId = rawPath.substring(index + 1, end);
                }
            } catch (Exception e) {
            }
        }
        // True only when a video ID is present after any derivation above.
        return !(TextUtils.isEmpty(mDWContext.mVideoId) ? true : false);
    }

    /**
     * Null when no video controller exists.
     */
    public String getVideoToken() {
        if (this.mDWHighPerformanceVideoController != null) {
            return this.mDWHighPerformanceVideoController.getVideoToken();
        }
        return null;
    }

    /**
     * Needs an existing video object; null listeners are ignored.
     */
    public void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener videoLoopCompleteListener) {
        if (this.mDWContext != null && this.mDWContext.getVideo() != null) {
            if (videoLoopCompleteListener != null)
                this.mDWContext.getVideo().registerIVideoLoopCompleteListener(videoLoopCompleteListener);
        }
    }

    /**
     * Always reports false.
     */
    public boolean isFullScreen() {
        return false;
    }


    /**
     * 更新背景
     */
    public void setPicImageView(ImageView view) {
        if (view != null && mDWPicController != null) {
            mDWPicController.setPicImageView(view);
        }
    }

    /**
     * Keeps the picture in step with playback. At MID it becomes INVISIBLE, which keeps its layout
     * space, and at BEFORE it becomes visible again; other lifecycle types leave it as is.
     */
    @Override
    public void onLifecycleChanged(DWLifecycleType lifecycleType) {
        if (lifecycleType == DWLifecycleType.MID) {
            if (mDWPicController != null) {
                mDWPicController.getView().setVisibility(View.INVISIBLE);
            }
        } else if (lifecycleType == DWLifecycleType.BEFORE) {
            if (mDWPicController != null) {
                mDWPicController.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty hook run by the constructor before the play token and setup; a subclass can override
     * it to read extra adapters from the params.
     */
    protected void initAdapter(DWPerformaceParams params) {

    }

    /**
     * 获取视频播放时长
     */
    public long getDuration() {
        // 0 when no video object exists.
        if (mDWContext != null && mDWContext.getVideo() != null) {
            return mDWContext.getVideo().getDuration();
        }
        return 0l;
    }

    /**
     * Mutable option holder filled by the Builder and read once by the constructor. The
     * constructor may overwrite mDWInstanceType with PIC when the biz code is in the config list.
     */
    static class DWPerformaceParams {
        /**
         * Activity上下文（必填）
         */
        Activity mContext;
        /**
         * 视频地址
         */
        String mVideoUrl;
        /**
         * 视频ID
         */
        String mVideoId;
        /**
         * 视频来源
         */
        String mVideoSource;
        /**
         * 视频Token
         */
        String mVideoToken;
        /**
         * 是否循环播放
         */
        boolean mLoop;
        /**
         * 播放的宽度
         */
        int mWidth;
        /**
         * 播放的高度
         */
        int mHeight;
        /**
         * 原始页面
         */
        String mSourcePageName;
        /**
         * 淘宝图片的管理器
         */
        IDWImageAdapter mImageAdapter;
        /**
         * 网络请求的管理器
         */
        IDWNetworkAdapter mNetworkAdapter;
        /**
         * 流量监控
         */
        IDWNetworkFlowAdapter mNetworkFlowAdapter;
        /**
         * ut埋点数据管理器
         */
        IDWUserTrackAdapter mUTAdapter;
        /**
         * 关注管理器
         */
        IDWFollowAdapter mFollowAdapter;
        /**
         * 点赞管理器
         */
        IDWLikeAdapter mLikeAdapter;
        /**
         * 视频宽高比
         */
        DWAspectRatio mVideoAspectRatio;
        /**
         * 用户ID 用户在设置之后就不可以修改
         */
        long mUserId = -1;
        /**
         * 优酷视频信息查询接口
         */
        IYKVideoSourceAdapter mDWVideoSourceAdapter;
        /**
         * 用户状态信息监控
         */
        IDWUserInfoAdapter mUserInfoAdapter;
        /**
         * ut 参数
         */
        Map<String, String> mUtParams;
        /**
         * 播放来源
         */
        String mFrom;
        /**
         * 是否关闭默认的UT
         */
        boolean mNeedCloseUT = true;
        /**
         * 是否需要播放的UT
         */
        boolean mNeedFirstPlayUT = true;
        /**
         * 是否静音
         */
        boolean mMute;
        /**
         * 是否需要缓存
         */
        boolean mNeedVideoCache = true;
        /**
         * 是否是静音模式
         */
        boolean mMuteDisplay;
        /**
         * 是否显示静音的图标
         */
        boolean mMuteIconDisplay;
        /**
         * 是否本地视频 优酷视频 本地视频 vid变量值不一样
         */
        boolean mLocalVideo;
        /**
         * 播放控制业务adapter
         */
        IDWConfigAdapter mConfigAdapter;
        /**
         * 播放控制参数adapter
         */
        IDWConfigParamsAdapter mConfigParamsAdapter;
        /**
         * 稳定性adapter
         */
        IDWStabilityAdapter mDWAlarmAdapter;
        /**
         * 运营商
         */
        IDWTelecomAdapter mTelecomAdapter;
        /**
         * A/B 实验事件接口
         * #see com.taobao.avplayer.common.IDWABTestAdapter
         */
        IDWABTestAdapter mDWABTestAdapter;
        /**
         * 上报播放时各种指标的接口
         * # see com.taobao.avplayer.common.IDWVideoMeasureAdapter
         */
        IDWVideoMeasureAdapter mDWVideoMeasureAdapter;
        /**
         * uc内容id
         */
        String mContentId;
        /**
         * uc cid
         */
        String mCid;
        /**
         * 用于MSG 消息展示
         */
        boolean mNeedMSG = false;
        /**
         * 播放的模式类型 视频模式/图片模式
         */
        DWInstanceType mDWInstanceType = DWInstanceType.VIDEO;
        /**
         * 外部传递过来的UI展示模式
         * 小屏/全屏/悬浮窗
         */
        public String mPlayScenes;
        /**
         * 是否启用快速滑动到新进度
         */
        boolean mInstantSeekingEnable;
        /**
         * ABTest场景类型
         */
        String mScene;
        /**
         * 视频默认首先显示为 全屏/窄屏
         */
        DWVideoScreenType mInitVideoScreenType = DWVideoScreenType.NORMAL;

        /**
         * tlog的管理器
         */
        ITLogAdapter mDWTlogAdapter;

        /**
         * 初始的生命周期，未设置时为BEFORE
         */
        DWLifecycleType mDWLifecycleType;

        /**
         * DWVideoInfoData
         */
        DWVideoInfoData mVideoInfoData;

        /**
         * 是否后台播放
         * default true
         */
        boolean mBackgroundMode = true;

        /**
         * 是否后台视频
         */
        boolean mBackgroundVideo = false;
    }

    /**
     * Collects options into one DWPerformaceParams. create passes that same object to the
     * constructor, so calling create twice shares it between the instances.
     */
    public static class Builder {
        protected DWPerformaceParams mParams;

        public Builder(Activity context) {
            mParams = new DWPerformaceParams();
            mParams.mContext = context;
        }

        public Builder setVideoUrl(String videoUrl) {
            mParams.mVideoUrl = videoUrl;
            return this;
        }

        public Builder setLocalVideo(boolean localVideo) {
            this.mParams.mLocalVideo = localVideo;
            return this;
        }

        public Builder setDWInstanceType(DWInstanceType dwInstanceType) {
            this.mParams.mDWInstanceType = dwInstanceType;
            return this;
        }

        public Builder setVideoId(String videoId) {
            mParams.mVideoId = videoId;
            return this;
        }

        public Builder setVideoLoop(boolean loop) {
            mParams.mLoop = loop;
            return this;
        }

        public Builder setVideoSource(String videoSource) {
            mParams.mVideoSource = videoSource;
            return this;
        }

        public Builder setUserId(long userId) {
            this.mParams.mUserId = userId;
            return this;
        }

        public Builder setWidth(int width) {
            // A width of 0 or less is replaced by the screen width.
            if (width <= 0) {//全屏
                width = DWViewUtil.getScreenWidth();
            }
            mParams.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            int realHeight = height;
            // A height of 0 or less is replaced by the pixel value DWViewUtil.getRealPxByWidth
            // gives for 600.
            if (height <= 0) {
                realHeight = DWViewUtil.getRealPxByWidth(600.0F);
            }
            mParams.mHeight = realHeight;
            return this;
        }

        public Builder setSourcePageName(String pageName) {
            mParams.mSourcePageName = pageName;
            return this;
        }

        public Builder setDWImageAdapter(IDWImageAdapter imageAdapter) {
            this.mParams.mImageAdapter = imageAdapter;
            return this;
        }

        public Builder setIDWNetworkAdapter(IDWNetworkAdapter networkAdapter) {
            this.mParams.mNetworkAdapter = networkAdapter;
            return this;
        }

        public Builder setDWNetworkFlowAdapter(IDWNetworkFlowAdapter adapter) {
            this.mParams.mNetworkFlowAdapter = adapter;
            return this;
        }

        public Builder setIDWUserTrackAdapter(IDWUserTrackAdapter userTrackAdapter) {
            this.mParams.mUTAdapter = userTrackAdapter;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            mParams.mFrom = bizCode;
            return this;
        }

        public Builder setScene(String scene) {
            mParams.mScene = scene;
            return this;
        }

        /**
         * Entries here override the default UT keys of the same name built during setup.
         */
        public Builder setUTParams(HashMap<String, String> utparam) {
            mParams.mUtParams = utparam;
            return this;
        }

        public Builder setConfigAdapter(IDWConfigAdapter configAdapter) {
            mParams.mConfigAdapter = configAdapter;
            return this;
        }

        public Builder setConfigParamsAdapter(IDWConfigParamsAdapter configParamsAdapter) {
            mParams.mConfigParamsAdapter = configParamsAdapter;
            return this;
        }

        public Builder setDWAlarmAdapter(IDWStabilityAdapter alarmAdapter) {
            mParams.mDWAlarmAdapter = alarmAdapter;
            return this;
        }

        public void setIDWVideoSourceAdapter(IYKVideoSourceAdapter ykVideoSourceAdapter) {
            mParams.mDWVideoSourceAdapter = ykVideoSourceAdapter;
        }

        public Builder setMute(boolean mute) {
            mParams.mMute = mute;
            return this;
        }

        /**
         * 配置默认的UT
         **/
        public Builder setNeedCloseUT(boolean needCloseUT) {
            this.mParams.mNeedCloseUT = needCloseUT;
            return this;
        }

        /**
         * 第一帧播放UT是否开启
         */

        public Builder setNeedFirstPlayUT(boolean needFirstPlayUT) {
            this.mParams.mNeedFirstPlayUT = needFirstPlayUT;
            return this;
        }

        /**
         * 是否需要视频缓存
         **/
        public Builder setNeedVideoCache(boolean needVideoCache) {
            this.mParams.mNeedVideoCache = needVideoCache;
            return this;
        }

        public Builder setInitVideoScreenType(DWVideoScreenType screenType) {
            this.mParams.mInitVideoScreenType = screenType;
            return this;
        }

        public Builder setNeedMSG(boolean needMSG) {
            this.mParams.mNeedMSG = needMSG;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.mParams.mContentId = contentId;
            return this;
        }

        public Builder setCId(String cid) {
            this.mParams.mCid = cid;
            return this;
        }

        public Builder setDWABTestAdapter(IDWABTestAdapter abTestAdapter) {
            this.mParams.mDWABTestAdapter = abTestAdapter;
            return this;
        }

        public Builder setDWVideoMeasureAdapter(IDWVideoMeasureAdapter videoRecordAdapter) {
            this.mParams.mDWVideoMeasureAdapter = videoRecordAdapter;
            return this;
        }

        public Builder setVideoToken(String token) {
            this.mParams.mVideoToken = token;
            return this;
        }

        public Builder setUserInfoAdapter(IDWUserInfoAdapter userInfoAdapter) {
            this.mParams.mUserInfoAdapter = userInfoAdapter;
            return this;
        }

        public Builder setVideoInfoData(DWVideoInfoData videoInfoData) {
            this.mParams.mVideoInfoData = videoInfoData;
            return this;
        }

        /**
         * 设置静音展示的模式
         */
        public Builder setMuteDisplay(boolean muteDisplay) {
            this.mParams.mMuteDisplay = muteDisplay;
            return this;
        }

        public Builder setMuteIconDisplay(boolean muteIconDisplay) {
            this.mParams.mMuteIconDisplay = muteIconDisplay;
            return this;
        }

        /**
         * 设置tlog的管理器
         */
        public Builder setTlogAdapter(ITLogAdapter tlogAdapter) {
            this.mParams.mDWTlogAdapter = tlogAdapter;
            return this;
        }


        /**
         * 设置ui展示的播放器场景类型
         */
        public Builder setPlayScenes(String mPlayScenes) {
            this.mParams.mPlayScenes = mPlayScenes;
            return this;
        }

        /**
         * 设置是否允许快速滑动视频画面
         */
        public Builder setInstantSeekingEnable(boolean isInstantSeekingEnable) {
            this.mParams.mInstantSeekingEnable = isInstantSeekingEnable;
            return this;
        }

        /**
         * 设置视频的宽高比
         */
        public Builder setVideoAspectRatio(DWAspectRatio mVideoAspectRatio) {
            this.mParams.mVideoAspectRatio = mVideoAspectRatio;
            return this;
        }

        /**
         * 是否开启后台播放
         */
        public Builder setBackgroundMode(boolean backgroundMode) {
            this.mParams.mBackgroundMode = backgroundMode;
            return this;
        }

        /**
         * 是否后台视频
         */
        public Builder setBackgroundVideo(boolean backgroundVideo) {
            this.mParams.mBackgroundVideo = backgroundVideo;
            return this;
        }

        /**
         * Construction runs setup at once, so identifying options must be set on the Builder
         * before this call; the instance's guarded setters cannot change them afterwards.
         */
        public DWHighPerformaceInstance create() {
            DWHighPerformaceInstance instance = new DWHighPerformaceInstance(mParams);
            return instance;
        }
    }


}
