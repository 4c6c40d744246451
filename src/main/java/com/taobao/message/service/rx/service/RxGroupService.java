package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;

import java.util.List;

/**
 * An account's group service as observables.
 */
public interface RxGroupService {
    Observable<List<Group>> listGroupWithTargets(List<Target> groupIds, FetchStrategy fetchStrategy);

    void addEventListener(GroupService.EventListener listener);

    void removeEventListener(GroupService.EventListener listener);

    String getIdentifier();

    String getType();
}
