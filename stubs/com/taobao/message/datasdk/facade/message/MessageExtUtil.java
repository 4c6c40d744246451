// Stand-in for the message SDK's message ext helper
// (com.taobao.message.datasdk.facade.message.MessageExtUtil): reads flags the server puts on a message.
package com.taobao.message.datasdk.facade.message;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

public class MessageExtUtil {

    /** A group broadcast carries the ext flag "groupBroadcast" ("1" or true). */
    public static boolean isGroupBroadCastMsg(Message message) {
        Map<String, Object> ext = message == null ? null : message.getExt();
        Object flag = ext == null ? null : ext.get("groupBroadcast");
        return Boolean.TRUE.equals(flag) || "1".equals(String.valueOf(flag));
    }
}
