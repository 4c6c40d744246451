package com.alibaba.wireless.imvideo.model;

/** The extra JSON a caller sends with a call (VideoEngine.call): who calls and audio or video. */
public class ExtraInfo {
    private String extraSenderLoginId;
    private String extraChatType;

    public String getExtraSenderLoginId() {
        return extraSenderLoginId;
    }

    public void setExtraSenderLoginId(String extraSenderLoginId) {
        this.extraSenderLoginId = extraSenderLoginId;
    }

    public String getExtraChatType() {
        return extraChatType;
    }

    public void setExtraChatType(String extraChatType) {
        this.extraChatType = extraChatType;
    }
}
