package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * An account's conversation service as observables.
 */
public interface RxConversationService {
    String getIdentifier();

    String getType();

    Observable<List<Conversation>> listAllConversation(Map<String, Object> param);

    Observable<List<Conversation>> listConversationByCCodes(List<String> ccodes, Map<String, Object> param);

    Observable<List<Conversation>> listConversationByIdentifiers(List<ConversationIdentifier> identifiers, Map<String, Object> param);
}
