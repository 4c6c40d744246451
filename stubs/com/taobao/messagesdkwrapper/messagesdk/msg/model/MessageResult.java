// Stand-in for the message SDK's listing result (com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.List;

public class MessageResult {
    private final List<Message> data;
    private final boolean hasMore;

    public MessageResult(List<Message> data, boolean hasMore) {
        this.data = data;
        this.hasMore = hasMore;
    }

    public List<Message> getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
