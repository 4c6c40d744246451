package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;

import java.util.List;

/**
 * Group member facade exposed as Observables.
 */
public class RxGroupMemberServiceImpl implements RxGroupMemberService {
    private final IGroupMemberServiceFacade mService;

    public RxGroupMemberServiceImpl(IGroupMemberServiceFacade service) {
        mService = service;
    }

    @Override
    public Observable<List<GroupMember>> listGroupMemberWithGroupRole(Target group, String groupRole) {
        return PureObservable.create(emitter -> mService.listGroupMemberWithGroupRole(group, groupRole, new DataEmitterV2<List<GroupMember>>(emitter)));
    }
}
