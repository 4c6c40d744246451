// Stand-in for the chat component library's view wrapper of one message in the message list
// (com.taobao.message.chat.component.messageflow.data.MessageVO), typed by its content.
package com.taobao.message.chat.component.messageflow.data;

public class MessageVO<T> {
}
