// Stand-in for the message SDK's send progress notice (com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class SendMessageProgress {
    public Message message;
    public int progress;
}
