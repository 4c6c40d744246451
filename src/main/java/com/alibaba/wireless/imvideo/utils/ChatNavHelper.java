/*
 * Builds the intent that opens VideoChatActivity and launches it for each call case: an outgoing
 * video or audio call, answering an incoming call, and enlarging an ongoing call again. Every path
 * goes through getIntent, which packs the open type ("CALL", "RECEIVE" or "ZOOM"), channel id,
 * target user id, target login id and chat type as extras. The zoom and answer variants read those
 * values from the VideoEngine singleton instead of taking them as arguments.
 */
package com.alibaba.wireless.imvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.util.AppUtil;

public class ChatNavHelper {

    /**
     * 发起视频
     *
     * @param context
     * @param targetId
     */
    public static void callVideo(Context context, String targetId, String targetLoginId) {
        // An outgoing call has no channel yet, so channelId is null and getIntent leaves the
        // channel extra out.
        callChatView(context, "CALL", null, targetId, targetLoginId, "video");
    }

    /**
     * 发起语音
     *
     * @param context
     * @param targetId
     */
    public static void callAudio(Context context, String targetId, String targetLoginId) {
        callChatView(context, "CALL", null, targetId, targetLoginId, "audio");
    }

    /**
     * 接听
     *
     * @param channelId
     * @param targetId
     * @param targetLoginId
     * @param type
     */
    public static void callReceive(String channelId, String targetId, String targetLoginId, String type) {
        // A null context makes callChatView start the activity from the application context with
        // FLAG_ACTIVITY_NEW_TASK.
        callChatView(null, "RECEIVE", channelId, targetId, targetLoginId, type);
    }

    /**
     * 放大
     */
    public static void callZoom() {
        // The chat type defaults to "video" and becomes "audio" only when the engine reports a
        // voice chat. The two intent getters below apply the same rule.
        String chatType = "video";
        if (VideoEngine.getInstance().isVoiceChat()) {
            chatType = "audio";
        }
        callChatView(null, "ZOOM", VideoEngine.getInstance().getChannelId(), VideoEngine.getInstance().getTargetId(), VideoEngine.getInstance().getTargetLoginId(), chatType);
    }

    /**
     * 跳转至会话角桥
     */
    public static Intent getCallZoomIntent() {
        String chatType = "video";
        if (VideoEngine.getInstance().isVoiceChat()) {
            chatType = "audio";
        }
        // Returns the intent without starting it, so callers can wrap it, for example as a
        // notification tap action.
        return getIntent("ZOOM", VideoEngine.getInstance().getChannelId(), VideoEngine.getInstance().getTargetId(), VideoEngine.getInstance().getTargetLoginId(), chatType);
    }

    /**
     * 跳转至会话角桥
     */
    public static Intent getAnswerIntent() {
        String chatType = "video";
        if (VideoEngine.getInstance().isVoiceChat()) {
            chatType = "audio";
        }
        return getIntent("RECEIVE", VideoEngine.getInstance().getChannelId(), VideoEngine.getInstance().getTargetId(), VideoEngine.getInstance().getTargetLoginId(), chatType);
    }

    /**
     * 获取Intent
     *
     * @param type
     * @param channelId
     * @param targetId
     * @param chatType
     */
    private static Intent getIntent(String type, String channelId, String targetId, String targetLoginId, String chatType) {
        Intent intent = new Intent(AppUtil.getApplication(), VideoChatActivity.class);
        intent.putExtra("extra_open_type", type);
        // A null or empty channel id leaves the extra absent rather than stored as an empty
        // string. The other extras are always put, even when null.
        if (!TextUtils.isEmpty(channelId)) {
            intent.putExtra("extra_channel_id", channelId);
        }
        intent.putExtra("extra_target_user_id", targetId);
        intent.putExtra("extra_chat_type", chatType);
        intent.putExtra("extra_target_login_id", targetLoginId);
        return intent;
    }

    /**
     * 作桥接使用
     * @param context
     * @param type
     * @param channelId
     * @param targetId
     * @param chatType
     */
    public static void callChatView(Context context, String type, String channelId, String targetId, String targetLoginId, String chatType) {
        Intent intent = getIntent(type, channelId, targetId, targetLoginId, chatType);
        // Starting from an Activity keeps the new screen in the caller's task. Any other context,
        // or null, needs FLAG_ACTIVITY_NEW_TASK because the activity is started from the
        // application context.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getApplication().startActivity(intent);
        }
    }
}
