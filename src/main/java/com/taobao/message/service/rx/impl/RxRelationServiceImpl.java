/*
 * Turns relation lookups on an IRelationServiceFacade into RxJava Observables. Identifier and type
 * are fixed at construction and returned as stored, not asked of the facade. The single query
 * method forwards its parameters with a DataEmitterV2 so that the facade's callbacks become
 * Observable events.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxRelationService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;

import java.util.List;

public class RxRelationServiceImpl implements RxRelationService {

    private IRelationServiceFacade mService;
    private String channelType;
    private String identifier;
    /**
     * identifier backs getIdentifier and channelType backs getType. Neither is checked for null.
     */
    public RxRelationServiceImpl(IRelationServiceFacade imessage,String identifier, String channelType) {
        this.mService = imessage;
        this.identifier = identifier;
        this.channelType = channelType;
    }
    
	@Override
	public String getIdentifier() {
		// Returns the constructor value even if the facade would report something else.
		return identifier;
	}

	@Override
	public String getType() {
		return channelType;
	}
	
	@Override
	public Observable<List<Relation>> listRelationsByRelationParams(final List<RelationParam> relationParamList,
			final FetchStrategy fetchStrategy) {
		// The param list and fetch strategy reach the facade unchanged. The emitted item is the
		// relation list from the callback.
		return PureObservable.create(emitter -> mService.listRelationsByRelationParams(relationParamList,fetchStrategy,new DataEmitterV2<List<Relation>>(emitter)));
	}

}
