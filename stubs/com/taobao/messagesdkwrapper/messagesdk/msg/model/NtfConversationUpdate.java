// Stand-in for the message SDK's conversation update notice
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfConversationUpdate {
    private final Conversation conversation;

    public NtfConversationUpdate(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
