// Stand-in for the message SDK's message service of one account
// (com.taobao.message.datasdk.facade.inter.IMessageServiceFacade).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;
import java.util.Map;

public interface IMessageServiceFacade {
    void addEventListener(MessageEventListenerWithDataCompose listener);

    void removeEventListener(MessageEventListenerWithDataCompose listener);

    void deleteMessage(List<Message> messages, Map<String, Object> param, DataCallback<Map<MsgCode, Boolean>> callback);

    void setMessageReaded(List<Message> messages, Map<String, Object> param, DataCallback<Object> callback);

    /** Tells the listeners of a change made on this device (MESSAGE_UPDATE_EVENT_TYPE: the messages in the content changed). */
    void postEvent(com.taobao.message.kit.tools.event.Event<?> event);

    void sendMessages(List<SendMessageModel> messages, Map<String, Object> param, DataCallback<List<Message>> callback);

    void listMessageByFilter(String conversationCode, MessageFilter filter, Message cursor, int limit, FetchType fetchType,
                             Map<String, Object> param, DataCallback<MessageResult> callback);

    void listMessageByMessageCode(List<MsgLocate> messageCodeList, Map<String, Object> param, DataCallback<List<Message>> callback);

    void updateMessage(List<MessageUpdateData> messageModelList, Map<String, Object> param, DataCallback<List<MessageUpdateData>> callback);

    String getIdentifier();

    String getType();
}
