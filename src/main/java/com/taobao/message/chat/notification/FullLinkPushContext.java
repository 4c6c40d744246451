package com.taobao.message.chat.notification;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * What a push notification is traced with: the sub-messages it folds, the channel it came on and
 * the messages it is about.
 */
public class FullLinkPushContext {
    public final Map<String, Object> subMessageMap;
    public final Map<String, Object> channel;
    public final List<Message> messages;

    public FullLinkPushContext(Map<String, Object> subMessageMap, Map<String, Object> channel, List<Message> messages) {
        this.subMessageMap = subMessageMap;
        this.channel = channel;
        this.messages = messages;
    }
}
