// Stand-in for the legacy IM SDK's message (com.alibaba.mobileim.conversation.YWMessage).
package com.alibaba.mobileim.conversation;

public interface YWMessage {
    long getMsgId();

    int getSubType();

    String getContent();
}
