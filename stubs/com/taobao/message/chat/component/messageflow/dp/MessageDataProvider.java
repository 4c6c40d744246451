// Stand-in for the chat component library's message data provider
// (com.taobao.message.chat.component.messageflow.dp.MessageDataProvider): a conversation's message
// pages. With no IM server there is no page to load ahead.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;

public class MessageDataProvider {

    public void preloadMessage(FetchType type, int pageSize, Map<String, Object> ext, MsgCode cursor) {
    }
}
