// Stand-in for the chat component library's message load hook
// (com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook): picks the paging cursor and
// sees each loaded or arrived page.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public interface IMessageLoadHook {
    Message customCursor(Conversation cacheConversation, Message cursor, List<Message> messageList);

    void loadMessageAfter(Conversation cacheConversation, Map<String, Object> bizContext, Message cursor, List<Message> messageList,
                          IMessageResPreLoadCallBack callBack);

    void arriveMessageAfter(Conversation cacheConversation, Map<String, Object> bizContext, Message cursor, List<Message> messageList,
                            IMessageResPreLoadCallBack callBack);
}
