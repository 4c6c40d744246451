// Stand-in for the message SDK's conversation service
// (com.taobao.message.datasdk.facade.inter.IConversationServiceFacade).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.List;
import java.util.Map;

public interface IConversationServiceFacade {

    String getIdentifier();

    String getType();

    void addEventListener(ConversationEventListenerWithDataCompose listener);

    void removeEventListener(ConversationEventListenerWithDataCompose listener);

    void listAllConversation(Map<String, Object> param, DataCallback<List<Conversation>> callback);

    void listConversationByCCodes(List<String> ccodes, Map<String, Object> param, DataCallback<List<Conversation>> callback);

    void listConversationByIdentifiers(List<ConversationIdentifier> identifiers, Map<String, Object> param, DataCallback<List<Conversation>> callback);

    void deleteAllConversation(Map<String, Object> param, DataCallback<Boolean> callback);

    void deleteConversationByCcodes(List<String> ccodes, Map<String, Object> param, DataCallback<Map<String, Boolean>> callback);

    void markAllConversationReaded(Map<String, Object> param, DataCallback<Boolean> callback);

    void modifyConversationPosition(String ccode, int position, DataCallback<Boolean> callback);

    void modifyConversationRemindSwtByCcode(String ccode, int remindType, DataCallback<Boolean> callback);
}
