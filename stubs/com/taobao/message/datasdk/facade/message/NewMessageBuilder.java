// Stand-in for the message SDK's local message builder
// (com.taobao.message.datasdk.facade.message.NewMessageBuilder): a message made on this device, not
// sent, with a fresh client id.
package com.taobao.message.datasdk.facade.message;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NewMessageBuilder {

    /** The offer card a buyer sees on opening a chat about it: the offer id in the ext map. */
    public static Message createTradeFocusMessage(String itemId, String conversationCode, Target sender) {
        Message message = new Message();
        message.setCode(new MsgCode(null, UUID.randomUUID().toString()));
        message.setConversationCode(conversationCode);
        message.setSender(sender);
        message.setSendTime(System.currentTimeMillis());
        Map<String, Object> ext = new HashMap<>();
        ext.put("itemId", itemId);
        message.setExt(ext);
        return message;
    }
}
