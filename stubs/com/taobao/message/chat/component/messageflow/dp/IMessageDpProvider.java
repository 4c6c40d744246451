// Stand-in for the chat component library's message data provider factory
// (com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider): the provider of a
// conversation's messages. The library registers it in GlobalContainer; here nothing does.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public interface IMessageDpProvider {
    MessageDataProvider getMessageDataProvider(Conversation conversation);
}
