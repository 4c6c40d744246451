// Stand-in for the message SDK's message id pair (com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

public class MsgCode implements Serializable {
    private String messageId;
    private String clientId;

    public MsgCode(String messageId, String clientId) {
        this.messageId = messageId;
        this.clientId = clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MsgCode)) {
            return false;
        }
        MsgCode other = (MsgCode) o;
        return java.util.Objects.equals(messageId, other.messageId) && java.util.Objects.equals(clientId, other.clientId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(messageId, clientId);
    }
}
