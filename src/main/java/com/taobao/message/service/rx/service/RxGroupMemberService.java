package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

import io.reactivex.Observable;

/**
 * The rx form of an account's group member service.
 */
public interface RxGroupMemberService {

    Observable<List<GroupMember>> listGroupMemberWithGroupRole(Target group, String groupRole);
}
