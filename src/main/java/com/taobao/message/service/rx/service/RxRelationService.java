package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;

import java.util.List;

/**
 * An account's relation service as observables.
 */
public interface RxRelationService {
    String getIdentifier();

    String getType();

    Observable<List<Relation>> listRelationsByRelationParams(List<RelationParam> relationParamList, FetchStrategy fetchStrategy);
}
