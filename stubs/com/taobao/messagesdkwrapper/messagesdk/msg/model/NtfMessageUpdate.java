// Stand-in for the message SDK's message change notice (com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfMessageUpdate {
    public Message message;
}
