/*
 * Wraps an IGroupServiceFacade so that group lookups come back as RxJava Observables, while
 * listener registration and identity queries pass straight through. listGroupWithTargets forwards
 * its targets and fetch strategy to the facade with a DataEmitterV2 around the emitter, which
 * turns the facade's callbacks into Observable events. The listener and identity methods do
 * nothing, or return null, when the facade is null.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;

import java.util.List;

public class RxGroupServiceImpl implements RxGroupService {
    private IGroupServiceFacade mService;

    public RxGroupServiceImpl(IGroupServiceFacade groupServiceFacade) {
        this.mService = groupServiceFacade;
    }

    @Override
    public Observable<List<Group>> listGroupWithTargets(final List<Target> groupIds, final FetchStrategy fetchStrategy) {
        // The facade method is listGroupWithGroupIds: the Target list named groupIds and the fetch
        // strategy go to it unchanged.
        return PureObservable.create(emitter -> mService.listGroupWithGroupIds(groupIds, fetchStrategy, new DataEmitterV2<List<Group>>(emitter)));
    }

    @Override
    public void addEventListener(GroupService.EventListener listener) {
        // Without a facade, registration is skipped silently rather than failing.
        if(null != mService){
            mService.addEventListener(listener);
        }
    }

    @Override
    public void removeEventListener(GroupService.EventListener listener) {
        if(null != mService){
            mService.removeEventListener(listener);
        }
    }

    @Override
    public String getIdentifier() {
        // Returns null when constructed with a null facade.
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
