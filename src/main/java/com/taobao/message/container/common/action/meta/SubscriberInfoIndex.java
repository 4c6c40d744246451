package com.taobao.message.container.common.action.meta;

/**
 * Finds the action methods of a subscriber class, or null for a class it does not know.
 */
public interface SubscriberInfoIndex {

    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
