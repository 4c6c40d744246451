// Stand-in for the legacy IM SDK's conversation (com.alibaba.mobileim.conversation.YWConversation):
// its id (the other side's prefixed login id, or "tribe" and the group number) and its type.
package com.alibaba.mobileim.conversation;

public interface YWConversation {
    String getConversationId();

    YWConversationType getConversationType();
}
