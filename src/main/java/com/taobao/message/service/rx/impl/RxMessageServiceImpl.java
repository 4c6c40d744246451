/*
 * Bridges an IMessageServiceFacade to RxJava. Listing messages by filter, looking them up by
 * locator, and updating them each return an Observable whose events come from a DataEmitterV2
 * wrapping the emitter. Arguments reach the facade unchanged, so the meaning of size, fetchType
 * and the param maps is left to the facade. getIdentifier and getType read through to the facade
 * and give null without one.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class RxMessageServiceImpl implements RxMessageService {
	/**
	 * Held for the wrapper's lifetime. Only the identity accessors check it for null.
	 */
	private IMessageServiceFacade mService;
	public RxMessageServiceImpl(IMessageServiceFacade imessage) {
		mService = imessage;
	}
	@Override
	public Observable<MessageResult> listMessageByFilter(final String role,final MessageFilter filter, final Message message,
			final int size, final FetchType fetchType,final Map<String, Object> param) {
		// role, filter, message, size, fetchType and param are forwarded in that order. Each
		// MessageResult the facade delivers becomes one onNext.
		return PureObservable.create(emitter -> mService.listMessageByFilter(role, filter, message, size, fetchType, param,new DataEmitterV2<MessageResult>(emitter)));
	}
	@Override
	public Observable<List<Message>> listMessageByMessageCode(final List<MsgLocate> messageCodeList,final Map<String, Object> param) {
		// Each MsgLocate in the list identifies a message to fetch, and the matching messages
		// arrive as a single list item.
		return PureObservable.create(emitter -> mService.listMessageByMessageCode(messageCodeList,param,new DataEmitterV2<List<Message>>(emitter)));
	}
	@Override
	public Observable<List<MessageUpdateData>> updateMessage(final List<MessageUpdateData> messageModelList,final Map<String, Object> params) {
        // Emits whatever List<MessageUpdateData> the facade's callback delivers for the submitted
        // updates.
        return PureObservable.create(emitter -> mService.updateMessage(messageModelList,params,new DataEmitterV2<List<MessageUpdateData>>(emitter)));
	}
	@Override
	public String getIdentifier() {
		// A null facade yields null here instead of a call.
		if(null != mService){
			return mService.getIdentifier();
		}
		return null;
	}
	@Override
	public String getType() {
		if(null != mService){
			return mService.getType();
		}
		return null;
	}

}
