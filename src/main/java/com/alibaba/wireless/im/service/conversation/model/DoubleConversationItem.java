package com.alibaba.wireless.im.service.conversation.model;

/**
 * One row for two conversations with the same user in two business domains; the "cbu" one is
 * first.
 */
public class DoubleConversationItem extends ConversationItem {
    private ConversationItem firstConversation;
    private ConversationItem secondConversation;

    public ConversationItem getFirstConversation() {
        return firstConversation;
    }

    public void setFirstConversation(ConversationItem firstConversation) {
        this.firstConversation = firstConversation;
    }

    public ConversationItem getSecondConversation() {
        return secondConversation;
    }

    public void setSecondConversation(ConversationItem secondConversation) {
        this.secondConversation = secondConversation;
    }
}
