// Stand-in for the message SDK's "a conversation's messages were deleted" notice
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfDeleteConversationMessage {
    public String conversationCode;
}
