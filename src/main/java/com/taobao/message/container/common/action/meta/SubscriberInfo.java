package com.taobao.message.container.common.action.meta;

import com.taobao.message.container.common.action.support.SubscriberMethod;

/**
 * The action methods of one subscriber class.
 */
public interface SubscriberInfo {

    SubscriberMethod[] getSubscriberMethods();
}
