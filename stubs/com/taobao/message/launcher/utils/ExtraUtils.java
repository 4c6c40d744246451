// Stand-in for the message SDK's launcher helpers (com.taobao.message.launcher.utils.ExtraUtils).
package com.taobao.message.launcher.utils;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ExtraUtils {

    /** The nick of the conversation's other side, as its conversation content names it. */
    public static String getImPassNick(String identifier, Conversation conversation) {
        if (conversation == null || conversation.getConversationContent() == null) {
            return null;
        }
        return conversation.getConversationContent().getConversationName();
    }
}
