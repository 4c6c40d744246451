// Stand-in for the message SDK's group member service of one account
// (com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade).
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

public interface IGroupMemberServiceFacade {
    void listGroupMemberWithGroupRole(Target group, String groupRole, DataCallback<List<GroupMember>> callback);

    /** Every member of the group. */
    void listGroupAllMembers(Target group, FetchStrategy strategy, DataCallback<List<GroupMember>> callback);

    void exitFromGroup(Target group, DataCallback<Boolean> callback);

    void listGroupMembersWithMemberIds(Target group, List<Target> members, FetchStrategy strategy, DataCallback<List<GroupMember>> callback);
}
