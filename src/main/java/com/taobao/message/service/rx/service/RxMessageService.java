package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The rx form of an account's message service.
 */
public interface RxMessageService {

    Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> messageModelList, Map<String, Object> params);
}
