// Stand-in for the message SDK's summary open-point lookup
// (com.taobao.message.datasdk.facade.openpoint.impl.MessageSummaryOpenPointHelper): asks the open
// point registered for the account and channel, if any.
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.openpoint.IMessageSummaryOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class MessageSummaryOpenPointHelper {

    public static String getMessageSummaryByOpenPoint(String identifier, String channelType, Message message) {
        IMessageSummaryOpenPoint openPoint = GlobalContainer.getInstance().get(IMessageSummaryOpenPoint.class, identifier, channelType);
        return openPoint == null ? null : openPoint.getMessageSummary(message);
    }
}
