// Stand-in for the message SDK's conversation cache (com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager):
// an account's recently opened conversations, by code and by identifier.
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationCacheManager {
    private static final Map<String, ConversationCacheManager> sInstances = new HashMap<>();

    private final Map<String, Conversation> mByCode = new HashMap<>();

    public static synchronized ConversationCacheManager getInstance(String identifier) {
        ConversationCacheManager manager = sInstances.get(identifier);
        if (manager == null) {
            manager = new ConversationCacheManager();
            sInstances.put(identifier, manager);
        }
        return manager;
    }

    public synchronized Conversation getConversation(String ccode) {
        return ccode == null ? null : mByCode.get(ccode);
    }

    public synchronized Conversation getConversation(ConversationIdentifier identifier) {
        for (Conversation conversation : mByCode.values()) {
            if (identifier.equals(conversation.getConversationIdentifier())) {
                return conversation;
            }
        }
        return null;
    }

    public synchronized void putConversations(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            mByCode.put(conversation.getConversationCode(), conversation);
        }
    }
}
