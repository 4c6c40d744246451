// Stand-in for the message SDK's message update
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData): which message, and the
// fields to write with their values.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class MessageUpdateData {
    private MsgCode code;
    private String conversationCode;
    private final Map<String, Object> updateValue = new HashMap<>();

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public Map<String, Object> getUpdateValue() {
        return updateValue;
    }

    public void setUpdateValue(String key, Object value) {
        updateValue.put(key, value);
    }
}
