package com.alibaba.wireless.msg.messagev2.interfaces;

import com.alibaba.wireless.msg.model.MessageContext;

/**
 * Told when a message has arrived and is to be handled now.
 */
public interface IMessageListener {
    void onMessageArrive(MessageContext messageContext);
}
