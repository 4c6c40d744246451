/*
 * Wraps one eagerly created RTC engine for one-to-one audio and video calls and holds the state of
 * the current call. initAccs creates the engine once a user id exists, either at once or after a
 * login, and create() initializes it and registers the event handler. A call then goes through
 * createChannel and call, or answer, then joinChannel and onJoinChannelSuccess, and ends through
 * onBreak, onReject, leaveChannel or destroy. leaveChannel resets the toggles, the per-call ids
 * and the call timer. Mute, speaker and camera flags are stored here even without an engine, so
 * screens and answer() can read them back.
 */
package com.alibaba.wireless.imvideo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.receiver.EventReceiver;
import com.alibaba.wireless.imvideo.utils.FragmentSwitchManager;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.utils.VideoChatDataManager;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.imvideo.view.VideoChatFragment;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.IArtcLogHandle;
import com.taobao.artc.utils.ArtcLog;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.SurfaceViewRenderer;

public class VideoEngine {
    public static final String SERVICE_NAME = "1688_chat";
    /**
     * Call timeout in milliseconds; 60 * 1000 = 60000, the same span as the 60 seconds passed to
     * setCallTimeoutSec in getArtcConfig.
     */
    public static final int TIMEOUT = 60 * 1000;
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one call state.
     */
    private static VideoEngine instance = new VideoEngine();

    private VideoEventHandler eventHandler;
    /**
     * Starts as an empty string and is set to null by leaveChannel; isTalking treats both as not
     * talking.
     */
    private String channelId = "";
    private String targetId = "";
    private String chatType;//音频 视频
    private ArtcEngine artcEngine;
    private String mLocalId;
    private String mTargetLoginId; // 对方loginId
    private String mSelfIcon; // 本人头像
    private String mTargetIcon; // 对方头像
    private boolean mIsTalkAccept;
    private boolean mVideoDisablesCamera; // 是否禁视频
    private boolean mVideoHandsFree; // 是否免提
    private boolean mVideoSpeakerMute; // 是否禁麦
    private boolean mRemoteVideoDisable; // 远端是否禁视频
    /**
     * Guards setupTime so the call clock starts only once per call; leaveChannel and
     * setTimeStarted(false) clear it.
     */
    private boolean mTimeStarted = false; // 记录一个通话时间
    private boolean isVoiceChat; // 是否为语音聊天
    /**
     * Compared with mLocalId and targetId to decide which way exchangeVideoWindow swaps the views;
     * setCurrentMainIdLocal gives it its first value.
     */
    private String mCurrentMainId;//当前挂断主窗口展示的是哪个人的画面,是我还是对方 ，切换时用
    private String callIdString = null;
    private String userIdString = null;

    private VideoEngine(){}

    /**
     * Seconds counted by the timer task since setupTime; cancelTimer sets it back to 0.
     */
    private int time;

    public static VideoEngine getInstance(){
        return instance;
    }

    /**
     * Debug builds route engine logs to logcat, and nothing else happens below API 21. On later
     * versions, creation is posted through Handler_ for a user who is already logged in, and a
     * login listener repeats the same creation after each successful login. In both paths the
     * artcEngine null check keeps a second create() from running while an engine exists.
     */
    public void initAccs(){
        if(Global.isDebug()) {
            ArtcLog.setArtcLogCallbackHandle(new IArtcLogHandle() {
                @Override
                public void onLogPrint(AConstants.ArtcLogLevel artcLogLevel, String message) {
                    // Warnings and errors go to the error level and every other engine level to
                    // debug, so problems stand out under the same tag.
                    if( artcLogLevel == AConstants.ArtcLogLevel.ARTC_LOG_WARN ||
                            artcLogLevel == AConstants.ArtcLogLevel.ARTC_LOG_ERROR ) {
                        android.util.Log.e("IMVideoLogger", message);
                    } else {
                        android.util.Log.d("IMVideoLogger", message);
                    }
                }
            });
        }
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // An empty user id means nobody is logged in yet; in that case the login listener
                // below does the creation instead.
                if (!TextUtils.isEmpty(AliMemberHelper.getService().getUserId())) {
                    if (artcEngine != null) {
                        return;
                    }
                    // Passes a null target, because no call partner is known at start-up;
                    // setTargetId supplies it later.
                    VideoEngine.getInstance().create(AppUtil.getApplication(), AppUtil.getAppKey(), AliMemberHelper.getService().getUserId(), null);
                    VideoChatDataManager.requestOffInfo();

                }
                return;

            }
        });

        // Added on every initAccs call; only success() does any work, and the other callbacks are
        // empty.
        AliMemberHelper.getService().addLoginListener(new LoginListener() {
            @Override
            public void success() {
                if (!TextUtils.isEmpty(AliMemberHelper.getService().getUserId())) {
                    if (artcEngine != null) {
                        return;
                    }
                    VideoEngine.getInstance().create(AppUtil.getApplication(), AppUtil.getAppKey(), AliMemberHelper.getService().getUserId(), null);
                    VideoChatDataManager.requestOffInfo();

                }
                return;
            }

            @Override
            public void failured() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void weedout() {

            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });
    }

    /**
     * 初始化RTC 功能
     */
    public void create(Context application, String appKey, String localId, String targetId){
        // Reuses an engine that already exists, but still reinitializes it below with the new key
        // and user id.
        if( artcEngine == null ) {
            artcEngine = ArtcEngine.create(application);
        }
        this.targetId = targetId;
        this.mLocalId = localId;
        // Initialization with the config comes first, so the user id, registration, profiles and
        // handler are applied to a configured engine.
        artcEngine.initialize(getArtcConfig(appKey, localId, SERVICE_NAME));
        artcEngine.setUserId(localId);
        artcEngine.registUser(localId);
        artcEngine.setChannelProfile(AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION, true);
        artcEngine.setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS, false);
        // A new handler is made on each create(), so the camera-switch flag it carries starts
        // fresh.
        eventHandler = new VideoEventHandler();
        artcEngine.registerHandler(eventHandler);
    }

    public String getTargetLoginId() {
        return mTargetLoginId;
    }

    public String getTargetIcon() {
        return mTargetIcon;
    }

    public String getSelfIcon() {
        return mSelfIcon;
    }

    public void setSelfIcon(String iconUrl) {
        mSelfIcon = iconUrl;
    }

    public void setTargetIcon(String iconUrl) {
        mTargetIcon = iconUrl;
    }

    /**
     * Stores only the target login id; the icons are set through setTargetIcon and setSelfIcon.
     */
    public void setLoginIdAndIconUrl(String loginId) {
        mTargetLoginId = loginId;
    }

    /**
     * Builds the engine config from the app key, the local user id, the environment key from
     * AliConfig and the service name. It also turns off beauty resources and the connection check
     * and sets a 60-second call timeout.
     */
    private ArtcConfig getArtcConfig(String appKey, String localId, String serviceName) {
        ArtcConfig.Builder builder = new ArtcConfig.Builder();
        builder.setAppKey(appKey);
        builder.setLocalUserId(localId);
        builder.setEnvironment(AliConfig.getENV_KEY());
        builder.setServiceName(serviceName);
        builder.setLoadBeautyResource(false);
        builder.setSignalVersion(2);
        builder.setCheckAccsConnection(false);
        builder.setCallTimeoutSec(60);
        return builder.build();
    }

    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean autoSub){
        if( artcEngine != null ) {
            artcEngine.setChannelProfile(profile, autoSub);
        }
    }

    public void setVideoProfile(AConstants.ArtcVideoProfile profile) {
        if( artcEngine != null ) {
            artcEngine.setVideoProfile(profile, false);
        }
    }


    public void setLocalView(SurfaceViewRenderer localView) {
        if( artcEngine != null ) {
            com.alibaba.wireless.core.util.Log.i("IMVideoLogger","setupLocalVideo:" + localView);
            artcEngine.setLocalView(localView);
        }
    }

    public void setRemoteView(SurfaceViewRenderer remoteView) {
        if( artcEngine != null ) {
            com.alibaba.wireless.core.util.Log.i("IMVideoLogger","setupRemoteVideo:" + remoteView);
            artcEngine.setRemoteView(remoteView);
        }
    }

    /**
     * The flag is stored even when no engine exists, so isCameraDisable reflects the choice and
     * answer() reports it as the camera type.
     */
    public void muteLocalVideoStream(boolean mute) {
        com.alibaba.wireless.core.util.Log.i("IMVideoLogger","muteLocalVideoStream:" + mute);
        if( artcEngine != null ) {
            artcEngine.muteLocalVideoStream(mute);
        }
        mVideoDisablesCamera = mute;
    }

    /**
     * As with the other toggles, the stored flag outlives a missing engine and is reset to false
     * by leaveChannel.
     */
    public void setEnableSpeakerphone(boolean enable) {
        com.alibaba.wireless.core.util.Log.i("IMVideoLogger","setEnableSpeakerphone :" + enable);
        if( artcEngine != null ) {
            artcEngine.setEnableSpeakerphone(enable);
        }
        mVideoHandsFree = enable;
    }
    public boolean isEnableSpeakerphone(){
        return mVideoHandsFree;
    }

    public void muteLocalAudioStream(boolean mute) {
        com.alibaba.wireless.core.util.Log.i("IMVideoLogger","muteLocalAudioStream:" + mute);
        if( artcEngine != null ) {
            artcEngine.muteLocalAudioStream(mute);
        }
        mVideoSpeakerMute = mute;
    }

    public void switchCamera() {
        if( artcEngine != null ) {
            artcEngine.switchCamera();
            // Cleared after every switch, so isCameraSwitchDone reads false until the event
            // handler sets the flag again.
            eventHandler.mIsCameraSwitchDone = false; // 重置切换去取cameraId的时机
        }
    }

    public void enableFaceBeauty(boolean enable) {
        if( artcEngine != null ) {
            artcEngine.enableBeauty(enable);
        }
    }

    public boolean isVideoSpeakerMute() {
        return mVideoSpeakerMute;
    }

    public boolean isCameraDisable() {
        return mVideoDisablesCamera;
    }

    public boolean isRemoteVideoDisable() {
        return mRemoteVideoDisable;
    }

    public void setRemoteVideoDisable(boolean disable) {
        mRemoteVideoDisable = disable;
    }

    public boolean isVoiceChat() {
        return isVoiceChat;
    }

    public void setVoiceChat(boolean voiceChat) {
        isVoiceChat = voiceChat;
    }

    /**
     * Passes empty strings for the two extra arguments; nothing happens without an engine.
     */
    public void joinChannel(final String channelId){
        com.alibaba.wireless.core.util.Log.i("IMVideoLogger","joinChannel:" + channelId);
        if( artcEngine != null ) {
            artcEngine.joinChannel2(channelId, "", "");
        }
    }

    public void setCurrentMainIdLocal() {
        mCurrentMainId = mLocalId;
    }

    /**
     * Swaps which participant fills the large window. The main id toggles between targetId and
     * mLocalId, logging "0" when the local view becomes main and "1" when the remote one does.
     * Both renderers are then moved to each other's parent, stretched to fill it, and given the
     * overlay and scaler settings of that parent. mCurrentMainId must already be set, for example
     * by setCurrentMainIdLocal.
     */
    public void exchangeVideoWindow( SurfaceViewRenderer localView, SurfaceViewRenderer remoteView ) {
        //更新大窗口userId
        if (mCurrentMainId.equals(targetId) == true){
            UTLogHelper.eventSwitchScreen("0");
            mCurrentMainId = mLocalId;
        } else {
            UTLogHelper.eventSwitchScreen("1");
            mCurrentMainId = targetId;
        }

        ViewGroup localViewParent = (ViewGroup) localView.getParent();
        ViewGroup remoteViewParent = (ViewGroup) remoteView.getParent();

        // Both views must leave their parents before either is added, because Android refuses to
        // add a view that still has a parent.
        localViewParent.removeView(localView);
        remoteViewParent.removeView(remoteView);
        localViewParent.addView(remoteView);
        remoteViewParent.addView(localView);
        FrameLayout.LayoutParams remoteParams = (FrameLayout.LayoutParams) remoteView.getLayoutParams();
        remoteParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        remoteParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        remoteView.setLayoutParams(remoteParams);

        // The z order depends on the new parent, so it is applied only after the view has been
        // moved.
        setViewZOrder(remoteView, localViewParent );

        FrameLayout.LayoutParams localParams = (FrameLayout.LayoutParams) localView.getLayoutParams();
        localParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        localParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        localView.setLayoutParams(localParams);
        setViewZOrder(localView,remoteViewParent);
    }
    /**
     * In the large parent the renderer is drawn under the window and without the hardware scaler.
     * In the small parent it is a media overlay on top and uses the scaler, so the small picture
     * stays visible above the large one. Any other parent id leaves the view unchanged.
     */
    private void setViewZOrder(SurfaceViewRenderer view, ViewGroup parent) {
        if(  R.id.user_large_view_parent == parent.getId() ) {
            view.setZOrderMediaOverlay(false);
            view.setEnableHardwareScaler(false);
        } else if( R.id.user_small_view_parent == parent.getId() ) {
            view.setZOrderMediaOverlay(true);
            view.setEnableHardwareScaler(true);
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * Keeps the call id and user id strings that answer() sends back to the engine.
     */
    public void initCallUserId( String initCallIdString, String initUserIdString ){
        callIdString = initCallIdString;
        userIdString = initUserIdString;
    }

    public void createChannel(){
        if( artcEngine != null ) {
            // The channel id is the local id followed by the target id; for example "a" and "b"
            // give "ab". It is a local variable, so the channelId field is not changed here.
            String channelId = mLocalId + targetId;
            artcEngine.createChannel2(channelId, "");
        }
    }

    /**
     * The extra JSON carries the sender login id and "audio" or "video" taken from isVoiceChat,
     * and goes to call2 with the current targetId. The usage event is logged even when no engine
     * exists.
     */
    public void call(String callId) {
        UTLogHelper.eventCall();
        if( artcEngine != null ) {
            com.alibaba.wireless.core.util.Log.i("IMVideoLogger","call:" + callId + "," + this.targetId);
            com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson.JSONObject();
            extra.put("extraSenderLoginId", AliMemberHelper.getService().getLoginId());
            if(VideoEngine.getInstance().isVoiceChat()){
                extra.put("extraChatType", "audio");
            }else {
                extra.put("extraChatType", "video");
            }

            artcEngine.call2(callId, this.targetId,1,2,"",  extra.toJSONString());
        }
    }

    public void cancelCall(long time) {
        UTLogHelper.eventCallCancel(time);
        if( artcEngine != null ) {
            com.alibaba.wireless.core.util.Log.i("IMVideoLogger","call:" + this.channelId + "," + this.targetId);
            // Uses the channelId field, so setChannelId must have been called for this call.
            artcEngine.cancelCall2( channelId, this.targetId, "", "");
        }
    }

    /**
     * Sends 1 for accept and 2 for deny, together with the ids stored by initCallUserId. It also
     * sends a JSON with cameraType "close" or "open" taken from the current camera flag.
     */
    public void answer(String userId, boolean accept) {
        if(accept) {
            UTLogHelper.eventAnswerAccept();
        } else {
            UTLogHelper.eventAnswerDeny();
        }
        if(artcEngine != null){
            com.alibaba.fastjson.JSONObject callback = new com.alibaba.fastjson.JSONObject();
            if(isCameraDisable()){
                callback.put("cameraType", "close");
            }else {
                callback.put("cameraType", "open");
            }
            artcEngine.answer2( userId, callIdString, userIdString, 2, (accept?1:2), false, "", callback.toString());
        }
    }


    /**
     * Takes the ids as arguments instead of the stored ones and always sends status 3, adding the
     * isLive flag to the cameraType JSON.
     */
    public void answerBusy(String userId, String callId, String userIdStr, boolean isLive) {
        if(artcEngine != null){
            com.alibaba.fastjson.JSONObject callback = new com.alibaba.fastjson.JSONObject();
            if(isCameraDisable()){
                callback.put("cameraType", "close");
            }else {
                callback.put("cameraType", "open");
            }
            callback.put("isLive",isLive);
            artcEngine.answer2( userId, callId, userIdStr, 2, 3, false, "", callback.toString());
        }
    }

    /**
     * Marks the call as accepted, then shows VideoChatFragment only if the top activity is the
     * call screen.
     */
    public void onJoinChannelSuccess() {
        // 状态变更为通话中
        mIsTalkAccept = true;
        Activity activity = ApmManager.getTopActivity();
        if( activity instanceof VideoChatActivity ) {
            FragmentSwitchManager.switchFragment(activity,R.id.fragment, new VideoChatFragment() );
        }
    }

    /**
     * In floating-window mode the channel is left here and the float view is removed through
     * Handler_. Otherwise the call screen is finished only when isR is true, and leaveChannel is
     * not called on this path.
     */
    public void onBreak(boolean isR) {
        // 先判断是否在悬浮窗状态, 直接移除悬浮窗
        if( FloatViewManager.getInstance().getInWindowMode() ) {
            getInstance().leaveChannel();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FloatViewManager.getInstance().removeFloatView();
                }
            });
        } else {
            final Activity activity = ApmManager.getTopActivity();
            if( activity instanceof VideoChatActivity && isR) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
    }

    /**
     * Follows the same two paths as onBreak. Outside floating-window mode it also broadcasts
     * "REJECT_CALL_EVENT" locally, adding the reason extra only when the reason is not empty.
     */
    public void onReject(boolean isR, String destroyReason) {
        if( FloatViewManager.getInstance().getInWindowMode() ) {
            getInstance().leaveChannel();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    FloatViewManager.getInstance().removeFloatView();
                }
            });
        } else {
            final Activity activity = ApmManager.getTopActivity();
            if( activity instanceof VideoChatActivity && isR) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }

            Intent intent = new Intent("REJECT_CALL_EVENT");
            if( !TextUtils.isEmpty(destroyReason) ) {
                intent.putExtra("REJECT_CALL_EVENT_MSG", destroyReason);
            }
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

    public boolean isIsTalkAccept() {
        return mIsTalkAccept;
    }

    /**
     * True only while channelId holds a non-empty value; the initial "" and the null set by
     * leaveChannel both give false.
     */
    public boolean isTalking(){
        if( !TextUtils.isEmpty(channelId) ) {
            return true;
        }
        return false;
    }

    public void startPreview(){
        com.alibaba.wireless.core.util.Log.i("IMVideoLogger","startPreview");
        if( artcEngine != null ) {
            artcEngine.startPreview();
        }
    }

    public void stopPreview(){
        com.alibaba.wireless.core.util.Log.i("IMVideoLogger","stopPreview");
        if( artcEngine != null ) {
            artcEngine.stopPreview();
        }
    }

    /**
     * Compares starting from mLocalId, so a main id that is still null yields false.
     */
    public boolean isLocalShowInMainView() {
        if(mLocalId.equals(mCurrentMainId)){
            return true;
        }
        return false;
    }

    public boolean isCameraSwitchDone() {
        return eventHandler.mIsCameraSwitchDone;
    }

    /**
     * Leaves first so the call state is reset, then uninitializes the engine. Setting it to null
     * lets initAccs or the login listener create a fresh engine later.
     */
    public void destroy(){
        leaveChannel();
        if( artcEngine != null ) {
            artcEngine.unInitialize2("");
        }
        artcEngine = null;
    }


    public void leaveChannel(){
        com.alibaba.wireless.core.util.Log.i("IMVideoLogger","leaveChannel");
        // Any Throwable from the engine is caught, so the state reset below still runs when
        // leaving fails.
        try {
            if (artcEngine != null) {
                artcEngine.leaveChannel2("", "");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        mIsTalkAccept = false;
        mTimeStarted = false;
        channelId = null;
        targetId = null;
        // targetId is cleared too, so the next call needs the setters again before createChannel,
        // call or the window swap. mLocalId is kept, as create() is not rerun for the next call.
        mTargetLoginId = null;
        mTargetIcon = null;
        mSelfIcon = null;

        // Also drops floating-window mode and the event receiver, so the next call starts without
        // either.
        FloatViewManager.getInstance().setInWindowMode(false);
        EventReceiver.unregister();

        // 释放所有录音音频处理的状态值，都恢复到默认状态
        mVideoSpeakerMute = false;
        mVideoDisablesCamera = false;
        mVideoHandsFree = false;
        mRemoteVideoDisable = false;
        isVoiceChat = false;

        //释放timer
        getInstance().cancelTimer();

    }

    public void setTimeStarted(boolean started) {
        this.mTimeStarted = started;
    }
    /**
     * Runs only when the clock has not started, and restarts the count at 0. The task fires after
     * 1 second and then every second on the Timer thread. It posts the increment through Handler_,
     * so after three ticks the listener has received 1, 2 and 3.
     */
    public void setupTime() {
        if( mTimeStarted == false ) {

            mTimeStarted = true;
            time = 0;
            // Cancels any timer left over from an earlier call before a new one is scheduled.
            if(mTimer!=null){
                mTimer.cancel();
                mTimer = null;
            }
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            time++;
                            if(null != mVideoTimeUpdateListener) {
                                mVideoTimeUpdateListener.onTimeUpdate(time);
                            }
                        }
                    });
                }
            };

            if (mTimer == null){
                mTimer = new Timer();
            }
            mTimer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        }
    }

    private TimeUpdateListener mVideoTimeUpdateListener;

    public void setVideoTimeUpdateListener(
            TimeUpdateListener videoTimeUpdateListener) {
        this.mVideoTimeUpdateListener = videoTimeUpdateListener;
    }

    /**
     * Cancels the timer, removes the listener and zeroes the count; calling it with no timer only
     * clears the listener and the count.
     */
    public void cancelTimer(){
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
        mVideoTimeUpdateListener = null;
        time = 0;
    }

    public int getTime(){
        return time;
    }

    private Timer mTimer;
}
