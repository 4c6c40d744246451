// Stand-in for the message SDK's conversation extras helper
// (com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil).
package com.taobao.message.datasdk.facade.message.util;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class NewConversationExtUtil {

    /** The other side's nick kept on the conversation, or null. */
    public static String getUserNick(Conversation conversation) {
        Object nick = conversation.getViewMap().get("userNick");
        if (nick == null) {
            nick = conversation.getExt().get("userNick");
        }
        return nick == null ? null : nick.toString();
    }
}
