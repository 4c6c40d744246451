package com.alibaba.wireless.im.service.event;

/**
 * Asks the message list to reload every type of conversation.
 */
public class RefreshAllTypeMessageEvent {
}
