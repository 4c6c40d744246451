// Stand-in for the message SDK's conversation key
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier): target, business type
// and entity type, with the context to create the conversation with.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import android.text.TextUtils;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.Map;

public class ConversationIdentifier implements Serializable {
    private Target target;
    private String bizType;
    private String entityType;
    private Map<String, String> createContext;

    public ConversationIdentifier() {
    }

    public ConversationIdentifier(Target target, String bizType, String entityType) {
        this.target = target;
        this.bizType = bizType;
        this.entityType = entityType;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Map<String, String> getCreateContext() {
        return createContext;
    }

    public void setCreateContext(Map<String, String> createContext) {
        this.createContext = createContext;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConversationIdentifier)) {
            return false;
        }
        ConversationIdentifier other = (ConversationIdentifier) o;
        return (target == null ? other.target == null : target.equals(other.target))
                && TextUtils.equals(bizType, other.bizType) && TextUtils.equals(entityType, other.entityType);
    }

    @Override
    public int hashCode() {
        return (String.valueOf(target) + "|" + bizType + "|" + entityType).hashCode();
    }
}
