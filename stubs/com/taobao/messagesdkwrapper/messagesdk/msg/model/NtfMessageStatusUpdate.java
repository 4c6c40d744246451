// Stand-in for the message SDK's message status notice (revoked, deleted)
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfMessageStatusUpdate {
    public String conversationCode;
    public MsgCode code;
    public int status;
}
