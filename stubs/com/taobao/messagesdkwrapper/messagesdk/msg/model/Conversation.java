// Stand-in for the message SDK's conversation (com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Conversation implements Serializable {
    private String conversationCode;
    private ConversationIdentifier conversationIdentifier;
    private ConversationContent conversationContent = new ConversationContent();
    private Map<String, Object> viewMap = new HashMap<>();
    private Map<String, Object> ext = new HashMap<>();
    /** The place the account gave the conversation with modifyConversationPosition. */
    private int position;
    private long orderTime;
    /** 0 reminds of new messages, 1 does not. */
    private int remindType;
    /** The channel the conversation came on, e.g. "im_bc" or "im_cc". */
    private String channelType;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public ConversationContent getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(ConversationContent conversationContent) {
        this.conversationContent = conversationContent;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public void setViewMap(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
