// Stand-in for the message SDK's outgoing message
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel): what one send carries.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.Map;

public class SendMessageModel {
    private final String conversationCode;
    private final int msgType;
    private final Map<String, Object> originalData;
    private final String summary;
    private Map<String, Object> ext;

    public SendMessageModel(String conversationCode, int msgType, Map<String, Object> originalData, String summary,
                            Map<String, Object> ext, Map<String, Object> localExt, Map<String, Object> extra) {
        this.conversationCode = conversationCode;
        this.msgType = msgType;
        this.originalData = originalData;
        this.summary = summary;
        this.ext = ext;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public Map<String, Object> getOriginalData() {
        return originalData;
    }

    public String getSummary() {
        return summary;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
