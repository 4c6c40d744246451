/*
 * Exposes conversation queries from an IConversationServiceFacade as RxJava Observables. Each list
 * method passes its arguments straight to the facade, together with a DataEmitterV2 built around
 * the emitter that PureObservable.create supplies. The facade's callbacks then become the
 * Observable's items, completion or error. Identifier and type are read from the facade and are
 * null when no facade was given.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class RxConversationServiceImpl implements RxConversationService {
    /**
     * Set once in the constructor. The list methods use it without a null check.
     */
    private IConversationServiceFacade mService;

    public RxConversationServiceImpl(IConversationServiceFacade service) {
        this.mService = service;
    }

    @Override
    public String getIdentifier() {
        // With no facade there is nothing to ask, so null is returned instead.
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

    @Override
    public Observable<List<Conversation>> listAllConversation(final Map<String, Object> param) {
        // The facade call sits inside the lambda, so it runs only when PureObservable invokes the
        // lambda with an emitter. A fresh DataEmitterV2 is made for each such emitter.
        return PureObservable.create(emitter -> mService.listAllConversation(param,new DataEmitterV2<List<Conversation>>(emitter)));
    }

    @Override
    public Observable<List<Conversation>> listConversationByCCodes(final List<String> ccodes, final Map<String, Object> param) {
        // ccodes and param reach the facade unchanged. Results arrive through the same
        // DataEmitterV2 bridge.
        return PureObservable.create(emitter -> mService.listConversationByCCodes(ccodes,param,new DataEmitterV2<List<Conversation>>(emitter)));

    }

    @Override
    public Observable<List<Conversation>> listConversationByIdentifiers(final List<ConversationIdentifier> identifiers, final Map<String, Object> param) {
        // Identifiers and param are forwarded as given, and the conversation list from the
        // callback is emitted.
        return PureObservable.create(emitter -> mService.listConversationByIdentifiers(identifiers,param,new DataEmitterV2<List<Conversation>>(emitter)));
    }
}
