// Stand-in for the message SDK's conversation change listener
// (com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;

public interface ConversationEventListenerWithDataCompose {

    void onConversationRefreshed(List<Conversation> list);

    void onConversationCreate(List<Conversation> list);

    void onConversationDelete(List<NtfConversationDelete> list);

    void onConversationUpdate(List<NtfConversationUpdate> list);

    void onMarkAllConversationReaded();

    void onDeleteAllConversation();

    void onPeerInputStatusChg(String ccode, int ttl);
}
