package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.mobileim.lib.model.message.Message;

/**
 * One row of a legacy chat: the message, its time, its row type, whether a time line is shown
 * above it, and its author's avatar and nick.
 */
public class TalkingMessageModel {
    private Message messageModel;
    private long time;
    private int type;
    private boolean showTime;
    private String headUrl;
    private String nick;

    public Message getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(Message messageModel) {
        this.messageModel = messageModel;
    }

    public String getAuthorId() {
        return messageModel == null ? null : messageModel.getAuthorId();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
