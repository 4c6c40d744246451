package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The rx form of an account's message service.
 */
public interface RxMessageService {

    Observable<MessageResult> listMessageByFilter(String role, MessageFilter filter, Message message, int size, FetchType fetchType,
                                                  Map<String, Object> param);

    Observable<List<Message>> listMessageByMessageCode(List<MsgLocate> messageCodeList, Map<String, Object> param);

    Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> messageModelList, Map<String, Object> params);

    String getIdentifier();

    String getType();
}
