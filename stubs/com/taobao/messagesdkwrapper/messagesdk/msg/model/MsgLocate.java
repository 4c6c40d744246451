// Stand-in for the message SDK's message locator (com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate):
// a message by its conversation and code.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MsgLocate {
    private final String conversationCode;
    private final MsgCode code;

    public MsgLocate(String conversationCode, MsgCode code) {
        this.conversationCode = conversationCode;
        this.code = code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public MsgCode getCode() {
        return code;
    }
}
