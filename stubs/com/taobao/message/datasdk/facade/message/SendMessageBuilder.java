// Stand-in for the message SDK's outgoing message builder
// (com.taobao.message.datasdk.facade.message.SendMessageBuilder): a text message is type 101.
package com.taobao.message.datasdk.facade.message;

import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.HashMap;
import java.util.Map;

public class SendMessageBuilder {

    public static SendMessageModel createSendTextMessage(TextParam param, String conversationCode) {
        Map<String, Object> content = new HashMap<>();
        content.put("text", param.getText());
        return new SendMessageModel(conversationCode, 101, content, param.getText(),
                new HashMap<String, Object>(), new HashMap<String, Object>(), null);
    }
}
