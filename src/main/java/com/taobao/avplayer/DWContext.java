// Stand-in for the video SDK's DWContext (com.taobao.avplayer): what one player instance knows, its
// activity, video, size, flags, the host's adapters and its tracking params. It only keeps what it is
// given; the video it holds is the instance's DWHighPerformanceVideoController, which plays nothing.
package com.taobao.avplayer;

import android.app.Activity;

import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWFollowAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.mediaplay.MediaPlayControlContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DWContext {

    private final Activity mActivity;
    private final boolean mHighPerformance;
    private final HashMap<String, String> mUtParams = new HashMap<>();
    private DWHighPerformanceVideoController mVideo;
    private DWInstanceType mInstanceType = DWInstanceType.VIDEO;
    private DWAspectRatio mAspectRatio;
    private DWVideoInfoData mVideoInfoData;
    private IDWUserInfoAdapter mUserInfoAdapter;
    private String mVideoToken;
    private String mPlayToken;
    private String mRid;
    private String mPlayScenes;
    private String mSourcePageName;
    private boolean mMute;
    private boolean mNeedAD;
    private boolean mNeedCloseUT;
    private boolean mNeedFirstPlayUT;
    private boolean mNeedGesture;
    private boolean mInstantSeekingEnable;
    private boolean mPlayRateBtnEnable;

    public MediaPlayControlContext mPlayContext;
    public String mFrom;
    public String mVideoId;
    public String mVideoSource;
    public String mContentId;
    public String mCid;
    public String mScene;
    /** -1 while unset. */
    public long mUserId = -1;
    /** -1 while unset. */
    public long mInteractiveId = -1;
    public int mWidth;
    public int mHeight;
    public int mNormalWidth;
    public int mNormalHeight;
    public boolean mLoop;
    public boolean mMuteDisplay;
    public boolean mMuteIconDisplay;
    public boolean mNeedVideoCache;
    public boolean mBackgroundVideo;
    public IDWImageAdapter mDWImageAdapter;
    public IDWNetworkAdapter mNetworkAdapter;
    public IDWNetworkFlowAdapter mNetworkFlowAdapter;
    public IDWUserTrackAdapter mUTAdapter;
    public IDWConfigAdapter mConfigAdapter;
    public IDWConfigParamsAdapter mConfigParamsAdapter;
    public IDWStabilityAdapter mDWAlarmAdapter;
    public IDWFollowAdapter mFollowAdapter;
    public ITLogAdapter mTlogAdapter;

    public DWContext(Activity activity, boolean highPerformance) {
        mActivity = activity;
        mHighPerformance = highPerformance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** The instance's video controller, once it made one. */
    public DWHighPerformanceVideoController getVideo() {
        return mVideo;
    }

    void setVideo(DWHighPerformanceVideoController video) {
        mVideo = video;
    }

    public DWInstanceType getInstanceType() {
        return mInstanceType;
    }

    public void setInstanceType(DWInstanceType instanceType) {
        mInstanceType = instanceType;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoSource() {
        return mVideoSource;
    }

    public void setVideoAspectRatio(DWAspectRatio aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setDWVideoInfoData(DWVideoInfoData videoInfoData) {
        mVideoInfoData = videoInfoData;
    }

    public void setUserInfoAdapter(IDWUserInfoAdapter userInfoAdapter) {
        mUserInfoAdapter = userInfoAdapter;
    }

    public void setVideoToken(String videoToken) {
        mVideoToken = videoToken;
    }

    String getVideoToken() {
        return mVideoToken;
    }

    /** A new token for this play, so its tracking lines can be told from another play's. */
    public void genPlayToken() {
        mPlayToken = UUID.randomUUID().toString();
    }

    public void setRID(String rid) {
        mRid = rid;
    }

    public void setPlayScenes(String playScenes) {
        mPlayScenes = playScenes;
    }

    public void setSourcePageName(String sourcePageName) {
        mSourcePageName = sourcePageName;
    }

    public void mute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    /** Only the normal screen here, never a floating window. */
    public boolean isFloating() {
        return false;
    }

    public void setNeedAD(boolean needAD) {
        mNeedAD = needAD;
    }

    public void setNeedCloseUT(boolean needCloseUT) {
        mNeedCloseUT = needCloseUT;
    }

    public void setNeedFirstPlayUT(boolean needFirstPlayUT) {
        mNeedFirstPlayUT = needFirstPlayUT;
    }

    public void setNeedGesture(boolean needGesture) {
        mNeedGesture = needGesture;
    }

    public void setInstantSeekingEnable(boolean enable) {
        mInstantSeekingEnable = enable;
    }

    public void setPlayRateBtnEnable(boolean enable) {
        mPlayRateBtnEnable = enable;
    }

    public void addUtParams(Map<String, String> params) {
        if (params != null) {
            mUtParams.putAll(params);
        }
    }

    public Map<String, String> getUTParams() {
        return mUtParams;
    }

    public void destroy() {
        mVideo = null;
    }
}
