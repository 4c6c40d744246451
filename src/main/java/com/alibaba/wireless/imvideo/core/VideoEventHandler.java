/*
 * Turns ARTC engine callbacks into actions on the VideoEngine singleton, toasts, IM text messages,
 * a lock-screen notification and a local broadcast. An incoming call gets a busy answer when a
 * call is already in progress or the live screen is on top. Otherwise it is recorded in
 * VideoEngine and handed to the receive UI. For an outgoing call, a created channel is stored and
 * called, and an accepted answer leads to joining it. Peer hang-ups, lost connections and
 * signaling join errors end in VideoEngine.onBreak(true), while network quality reports retune the
 * video profile.
 */
package com.alibaba.wireless.imvideo.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.notification.ChatNotificationManager;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.utils.ArtcLog;

public class VideoEventHandler extends ArtcEngineEventHandler {

    /**
     * Starts true, and within this class it is only ever set back to true, in onCameraSwitchDone;
     * being public, other code can read and change it.
     */
    public boolean mIsCameraSwitchDone = true;

    @Override
    public void onCancelCall(String channelId, String userId) throws ArtcException {
        super.onCancelCall(channelId, userId);
        ToastUtil.showToast("呼叫已取消");
    }

    @Override
    public void onCanceledCall2(String channelId, String userId, int type, String info, String extra) throws ArtcException {
        super.onCanceledCall2(channelId, userId, type, info, extra);
        ToastUtil.showToast("对方已取消呼叫");
        VideoEngine.getInstance().onBreak(true);
    }

    @Override
    public void onCalled2(String channelId, String uid, String fromId, int callType, int msgChannelType, int message, String extra, String extraJson) throws ArtcException {
        super.onCalled2(channelId, uid, fromId, callType, msgChannelType, message, extra, extraJson);
        Log.i("IMVideoLogger", "onCalled2:" + fromId + " " + channelId);

        // The in-call check comes first, so a call arriving during another call is answered busy
        // even if the live screen is also on top; answerBusy gets false here and true in the live
        // branch.
        if (VideoEngine.getInstance().isTalking()) {
            JSONObject call = JSONObject.parseObject(extraJson);
            // The busy text is sent only when extraJson parses and names a sender login id;
            // answerBusy runs either way.
            if (call != null && call.containsKey("extraSenderLoginId")) {
                IMMessageSender.sendEndMessage(call.getString("extraSenderLoginId"), "我正忙，忙线中！\n建议先留言约定洽谈时间～");
            }

            VideoEngine.getInstance().answerBusy(channelId, uid, fromId, false);
            UTLogHelper.eventAnswerDenyBusy();
        } else if (isLive()) {
            JSONObject call = JSONObject.parseObject(extraJson);
            if (call != null && call.containsKey("extraSenderLoginId")) {
                IMMessageSender.sendEndMessage(call.getString("extraSenderLoginId"), "我正在直播中，暂不方便接听！\n建议先留言约定洽谈时间～");
            }
            VideoEngine.getInstance().answerBusy(channelId, uid, fromId, true);
        } else {
            // If extraJson parses to null, an empty object is used, so the sender id and chat type
            // read as null.
            JSONObject call = JSONObject.parseObject(extraJson);
            if (call == null) {
                call = new JSONObject();
            }
            ChatNavHelper.callReceive(channelId, fromId, call.getString("extraSenderLoginId"), call.getString("extraChatType"));

            VideoEngine.getInstance().setChannelId(channelId);
            // Keeps the channel and both user ids in VideoEngine for the rest of this call.
            VideoEngine.getInstance().initCallUserId(uid, fromId);

            KeyguardManager km = (KeyguardManager) AppUtil.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
            // A notification carrying the answer intent is posted only while the keyguard
            // restricts input. Its title uses the video wording when extraChatType is exactly
            // "video", and the voice wording for any other value, including a missing one.
            if (km.inKeyguardRestrictedInputMode()) {
                Intent intent = ChatNavHelper.getAnswerIntent();

                String contentTitle = "video".equals(call.getString("extraChatType")) ? "视频洽谈提醒" : "语音洽谈提醒";
                String contentText = "来生意了，" + call.getString("extraSenderLoginId") + "买家邀您视频洽谈";
                ChatNotificationManager.notifyLockNotification(AppUtil.getApplication(), contentTitle, contentText, intent);
            }
        }
    }

    /**
     * Recognises the live screen by the top activity's simple class name; with no top activity it
     * returns false, so the call is not treated as busy for that reason.
     */
    private boolean isLive() {
        Activity activity = ApmManager.getTopActivity();
        if (activity == null) {
            return false;
        }

        return activity.getClass().getSimpleName().equals("ArtcLiveActivity");
    }


    @Override
    public void onAnswer2(String channelId, String userId, int answer, String info, String extra) {
        super.onAnswer2(channelId, userId, answer, info, extra);
        // Answer 1 joins the channel, answer 2 only shows a toast, and any other value is ignored.
        if (answer == 1) {
            VideoEngine.getInstance().joinChannel(channelId);
        } else if (answer == 2) {
            ToastUtil.showToast("已拒绝");
        }
    }

    @Override
    public void onAnswered2(String channelId, String uid, String userId, int ucubleTokenState, int code, String info, String extra) throws ArtcException {
        super.onAnswered2(channelId, uid, userId, ucubleTokenState, code, info, extra);
        if (code == 1) {

            // For an accepted call, cameraType is applied before joining: "close" disables remote
            // video and any other value enables it. A missing key or unparsable extra leaves the
            // setting unchanged.
            JSONObject cameraConfig = JSONObject.parseObject(extra);
            if (cameraConfig != null && cameraConfig.containsKey("cameraType")) {
                if ("close".equals(cameraConfig.getString("cameraType"))) {
                    VideoEngine.getInstance().setRemoteVideoDisable(true);
                } else {
                    VideoEngine.getInstance().setRemoteVideoDisable(false);
                }
            }

            VideoEngine.getInstance().joinChannel(channelId);
        } else if (code == 2) {
            ToastUtil.showToast("对方已拒绝");
            VideoEngine.getInstance().onReject(false, "normal");
        } else if (code == 3) {
            ToastUtil.showToast("对方正忙");
            VideoEngine.getInstance().onReject(false, "busy");
        }
    }

    @Override
    public void onCreateChannelSuccess(String channelId) {
        super.onCreateChannelSuccess(channelId);
        Log.i("IMVideoLogger", "onCreateChannelSuccesss:" + channelId);
        VideoEngine.getInstance().setChannelId(channelId);
        VideoEngine.getInstance().call(channelId);
    }

    @Override
    public void onJoinChannelSuccess(int result) {
        Log.i("IMVideoLogger", "onJoinChannelSuccess:" + result);
        VideoEngine.getInstance().onJoinChannelSuccess();
    }

    @Override
    public void onCameraSwitchDone(boolean switched) throws ArtcException {
        // Marks the pending switch finished whatever the switched result is.
        mIsCameraSwitchDone = true;
    }

    @Override
    public void onUserMutedLocal(String channelId, String userId, int deviceType, boolean muted, String extra) throws ArtcException {
        // Only deviceType 2 is handled. The peer's muted flag becomes the remote-video-disabled
        // flag, and unmuting also leaves voice-chat mode. In-process receivers get a
        // TARGET_CAMERA_EVENT broadcast whose TARGET_CAMERA_TYPE extra is the muted flag.
        if (deviceType == 2) {
            VideoEngine.getInstance().setRemoteVideoDisable(muted);
            if (!muted) {
                VideoEngine.getInstance().setVoiceChat(false);
            }

            Intent intent = new Intent("TARGET_CAMERA_EVENT");
            intent.putExtra("TARGET_CAMERA_TYPE", muted);
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

    @Override
    public void onUserLeftChannel2(String userId, int reason, String info, String extra) {
        // Reason 1 also sends an end message with the talk duration label to the target login id;
        // reason 0 only ends the call; other reasons are ignored.
        if (reason == 1) {
            ToastUtil.showToast("对方网络异常，已断开");
            VideoEngine.getInstance().onBreak(true);
            IMMessageSender.sendEndMessageWithTime(VideoEngine.getInstance().getTargetLoginId(), "洽谈时长");
        } else if (reason == 0) {
            ToastUtil.showToast("对方已挂断");
            VideoEngine.getInstance().onBreak(true);
        }
    }

    @Override
    public void onLastmileQuality(int quality) throws ArtcException {
        super.onLastmileQuality(quality);

        // Every report resets the profile: 2 drops to 360p at 15 fps with a toast, and any other
        // value restores 720p at 20 fps, so a later good report undoes the downgrade.
        if (quality == 2) {
            ToastUtil.showToast("我的网速质量不佳，\n建议调整网络状态～");
            VideoEngine.getInstance().setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS);
        } else {
            VideoEngine.getInstance().setVideoProfile(AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS);
        }
    }

    @Override
    public void onConnectionLost() {
        ToastUtil.showToast("网络异常，已断开");
        VideoEngine.getInstance().onBreak(true);
    }

    @Override
    public void onError(AConstants.ArtcErrorEvent event, int code) {
        // Signaling errors while joining or after joining end the call like a peer leaving with
        // reason 1; events other than these and an unavailable camera are ignored.
        if (event == AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_JOINEDCHANNEL
                || event == AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_JOININGCHANNEL) {
            ToastUtil.showToast("网络异常，已断开");
            IMMessageSender.sendEndMessageWithTime(VideoEngine.getInstance().getTargetLoginId(), "洽谈时长");
            VideoEngine.getInstance().onBreak(true);
        } else if (event == AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE) {
            // Restarts the preview. A failure in either step is logged and not rethrown, so the
            // preview can remain stopped.
            try {
                VideoEngine.getInstance().stopPreview();
                VideoEngine.getInstance().startPreview();
            } catch (ArtcException e) {
                ArtcLog.e("IMVideoLogger", "ArtcException", e);
            }
        }
    }

}
