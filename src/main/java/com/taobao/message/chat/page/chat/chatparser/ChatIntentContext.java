package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.Map;

/**
 * What the chat page's intent says and what the parse steps find out from it: the account, the
 * other side, the conversation and its profile.
 */
public class ChatIntentContext {
    public String identifier;
    public String dataSourceType;
    public String entityType;
    public int bizType = -1;
    public String ccode;
    public String targetId;
    public String targetType;
    public String targetNick;
    public String targetUid;
    public String contactId;
    public String accessKey;
    public String accessSecret;
    public String sceneParam;
    public Conversation conversation;
    public Profile profile;
    public Map<String, Object> contextMap;
}
