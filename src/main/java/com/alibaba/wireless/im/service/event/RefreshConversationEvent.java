package com.alibaba.wireless.im.service.event;

/**
 * Posted when the account's conversations changed; the message list reloads them.
 */
public class RefreshConversationEvent {
}
