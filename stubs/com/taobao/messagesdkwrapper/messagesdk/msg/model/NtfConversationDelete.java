// Stand-in for the message SDK's conversation delete notice
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfConversationDelete {
    private final String conversationCode;

    public NtfConversationDelete(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public String getConversationCode() {
        return conversationCode;
    }
}
