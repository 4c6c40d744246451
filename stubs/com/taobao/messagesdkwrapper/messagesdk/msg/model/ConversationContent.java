// Stand-in for the message SDK's conversation content
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent): name, avatar, unread
// count and the last message.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

public class ConversationContent implements Serializable {
    private String conversationName;
    private String headUrl;
    private int unReadNumber;
    private MessageSummary lastMessageSummary = new MessageSummary();

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public MessageSummary getLastMessageSummary() {
        return lastMessageSummary;
    }

    public void setLastMessageSummary(MessageSummary lastMessageSummary) {
        this.lastMessageSummary = lastMessageSummary;
    }
}
