// Stand-in for the message search engine's result model (com.taobao.message.search.engine.module):
// one conversation's matching messages, handed between the search screens as an intent extra.
package com.taobao.message.search.engine.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageSearchModelWap implements Serializable {
    private ConversationViewMapFts conversationViewMapFts;
    private List<MessageFts> messageFtsList = new ArrayList<>();

    public ConversationViewMapFts getConversationViewMapFts() {
        return conversationViewMapFts;
    }

    public void setConversationViewMapFts(ConversationViewMapFts conversationViewMapFts) {
        this.conversationViewMapFts = conversationViewMapFts;
    }

    public List<MessageFts> getMessageFtsList() {
        return messageFtsList;
    }
}
