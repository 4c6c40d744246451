// Stand-in for the message SDK's last-message summary
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

public class MessageSummary implements Serializable {
    private String content;
    private long sendTime;
    private int msgType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
