// Part of the message SDK stand-in: an account's group members on one channel, kept in memory.
// With no IM server no membership change reaches the server, so leaving a group fails as not logged in.
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalGroupMemberService implements IGroupMemberServiceFacade {
    private final List<GroupMember> mMembers = new CopyOnWriteArrayList<>();

    public void add(GroupMember member) {
        mMembers.add(member);
    }

    @Override
    public void listGroupMemberWithGroupRole(Target group, String groupRole, DataCallback<List<GroupMember>> callback) {
        List<GroupMember> result = new ArrayList<>();
        for (GroupMember member : mMembers) {
            if (member.getGroup() != null && member.getGroup().equals(group) && groupRole != null && groupRole.equals(member.getGroupRole())) {
                result.add(member);
            }
        }
        callback.onData(result);
        callback.onComplete();
    }

    /** The group's members among the given ones; with no server the local list is all there is. */
    @Override
    public void listGroupMembersWithMemberIds(Target group, List<Target> members, FetchStrategy strategy, DataCallback<List<GroupMember>> callback) {
        List<GroupMember> result = new ArrayList<>();
        for (GroupMember member : mMembers) {
            if (member.getGroup() == null || !member.getGroup().equals(group)) {
                continue;
            }
            for (Target target : members) {
                if (target.getTargetId() != null && target.getTargetId().equals(member.getTargetId())) {
                    result.add(member);
                    break;
                }
            }
        }
        callback.onData(result);
        callback.onComplete();
    }

    @Override
    public void listGroupAllMembers(Target group, FetchStrategy strategy, DataCallback<List<GroupMember>> callback) {
        List<GroupMember> result = new ArrayList<>();
        for (GroupMember member : mMembers) {
            if (member.getGroup() != null && member.getGroup().equals(group)) {
                result.add(member);
            }
        }
        callback.onData(result);
        callback.onComplete();
    }

    @Override
    public void exitFromGroup(Target group, DataCallback<Boolean> callback) {
        if (callback != null) {
            callback.onError("NOT_LOGIN", "not logged in", null);
        }
    }
}
