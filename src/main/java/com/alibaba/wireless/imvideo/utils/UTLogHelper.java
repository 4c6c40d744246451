/*
 * Sends user-tracking click events for video chat through DataTrack. Each event carries a base map
 * of the current channel id, chat type and target user id, read from the VideoEngine singleton.
 * Event helpers that take an argument add a "duration" or "state" entry before the map goes to
 * viewClick with an empty page name.
 */
package com.alibaba.wireless.imvideo.utils;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

public class UTLogHelper {

    /**
     * Only the call event name has a constant; the other event names are inline string literals.
     */
    public static final String VIDEO_CHAT_CALL = "video_chat_call"; // 发起通话


    /**
     * A new map is built on every call, so merging extra arguments never leaks into another event.
     * The values are whatever the engine holds at that moment, which may be null.
     */
    public static Map<String, String> getCommonArgs() {
        Map<String, String> commonArgs = new HashMap<>();
        commonArgs.put("channleId", VideoEngine.getInstance().getChannelId());
        commonArgs.put("chatType", VideoEngine.getInstance().getChatType());
        commonArgs.put("userId", VideoEngine.getInstance().getTargetId());
        return commonArgs;
    }

    public static void viewClick(String event) {
        Map<String, String> commonArgs = getCommonArgs();
        // Every event here passes an empty string as the first viewClick argument.
        DataTrack.getInstance().viewClick("", event, commonArgs);
    }

    public static void viewClick(String event, HashMap<String, String> argument) {
        Map<String, String> commonArgs = getCommonArgs();
        // putAll runs after the common keys are set, so an argument using the same key, such as
        // "userId", overrides the engine's value.
        commonArgs.putAll(argument);
        DataTrack.getInstance().viewClick("", event, commonArgs);
    }

    /**
     * 发起视频通话
     */
    public static void eventCall() {
        viewClick(VIDEO_CHAT_CALL);
    }

    /**
     * 接听
     */
    public static void eventAnswerAccept() {
        viewClick("video_chat_accept");
    }

    /**
     * 拒绝
     */
    public static void eventAnswerDeny() {
        viewClick("video_chat_reject");
    }

    /**
     * 忙线
     */
    public static void eventAnswerDenyBusy() {
        viewClick("video_chat_busy");
    }

    /**
     * 取消通话
     *
     * @param time
     */
    public static void eventCallCancel(long time) {
        HashMap<String, String> argument = new HashMap<>();
        // The duration is sent as the decimal string of the given long, so 12000 becomes "12000".
        // Its unit is whatever the caller passes.
        argument.put("duration", String.valueOf(time));
        viewClick("video_chat_cancel", argument);
    }

    /**
     * 挂断
     *
     * @param time
     */
    public static void eventHangUp(long time) {
        HashMap<String, String> argument = new HashMap<>();
        argument.put("duration", String.valueOf(time));
        viewClick("video_chat_stop", argument);
    }

    /**
     * 本地摄像头
     */
    public static void eventCamera(String state) {
        HashMap<String, String> argument = new HashMap<>();
        // state is passed through unchanged; callers decide its values.
        argument.put("state", state);
        viewClick("video_chat_camera", argument);
    }

    /**
     * 免提
     *
     * @param state
     */
    public static void eventHandsFree(String state) {
        HashMap<String, String> argument = new HashMap<>();
        argument.put("state", state);
        viewClick("video_chat_hands_free", argument);
    }

    /**
     * 静音
     *
     * @param state
     */
    public static void eventMicrophone(String state) {
        HashMap<String, String> argument = new HashMap<>();
        argument.put("state", state);
        viewClick("video_chat_microphone", argument);
    }

    /**
     * 窗口操作
     *
     * @param state
     */
    public static void eventSwitchFloatView(String state) {
        HashMap<String, String> argument = new HashMap<>();
        argument.put("state", state);
        viewClick("video_chat_switch_float_view", argument);
    }

    /**
     * 全屏
     *
     * @param state
     */
    public static void eventSwitchScreen(String state) {
        HashMap<String, String> argument = new HashMap<>();
        argument.put("state", state);
        viewClick("video_chat_switch_screen", argument);
    }

    /**
     * 摄像头动作
     *
     * @param state
     */
    public static void eventSwitchCamera(String state) {
        HashMap<String, String> argument = new HashMap<>();
        argument.put("state", state);
        viewClick("video_chat_switch_camera", argument);
    }

    /**
     * 呼叫超时取消
     */
    public static void eventTimeOut() {
        viewClick("video_chat_timeout");
    }
}
