package com.alibaba.wireless.imvideo.model;

/** One waiting call: its channel, call id, caller and the caller's extra JSON (see ExtraInfo). */
public class VideoChatOffInfo {
    private String channelId;
    private String callId;
    private String ext;
    private CallerUserInfo callerUserInfo;

    public static class CallerUserInfo {
        public String userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public CallerUserInfo getCallerUserInfo() {
        return callerUserInfo;
    }

    public void setCallerUserInfo(CallerUserInfo callerUserInfo) {
        this.callerUserInfo = callerUserInfo;
    }
}
