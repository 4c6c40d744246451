// Stand-in for the chat component library's view wrapper of one message in the message list
// (com.taobao.message.chat.component.messageflow.data.MessageVO), typed by its content: the
// message type, the sender's shown name and the message it wraps.
package com.taobao.message.chat.component.messageflow.data;

public class MessageVO<T> {
    public int msgType;
    public String senderName;
    public Object originMessage;
}
