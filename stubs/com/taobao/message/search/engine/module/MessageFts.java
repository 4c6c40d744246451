// Stand-in for the message search engine's hit (com.taobao.message.search.engine.module.MessageFts):
// one message whose text matched.
package com.taobao.message.search.engine.module;

import java.io.Serializable;

public class MessageFts implements Serializable {
    private final String messageId;
    private final String searchText;

    public MessageFts(String messageId, String searchText) {
        this.messageId = messageId;
        this.searchText = searchText;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSearchText() {
        return searchText;
    }
}
