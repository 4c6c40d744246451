/*
 * For each arriving message flagged as message-box content, hands the message to
 * ChannelServiceImpl.addChannel; null contexts, null messages and other messages are ignored.
 */
package com.alibaba.wireless.msg.messagev2.listener;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;

public class NotifyChangeMessageListener implements IMessageListener {

    @Override
    public void onMessageArrive(MessageContext messageContext) {
        if (null == messageContext) {
            return;
        }
        SystemMessage message = messageContext.getMessage();
        if (message == null) {
            return;
        }

        if (message.isMsgBox()) {
            ChannelServiceImpl.getInstance().addChannel(message);
        }
    }
}
