// Stand-in for the message SDK's read-state notice (com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfMessageReadState {
    public String conversationCode;
    public MsgCode code;
    public int unreadCount;
}
