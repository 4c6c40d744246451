// Stand-in for the message SDK's summary open point: an app-side way to word a message's summary.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IMessageSummaryOpenPoint {
    /** The summary, or null to leave it to the SDK. */
    String getMessageSummary(Message message);
}
