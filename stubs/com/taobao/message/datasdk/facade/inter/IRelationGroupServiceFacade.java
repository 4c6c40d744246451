// Stand-in for the message SDK's friend-group service of one account.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;

import java.util.List;

public interface IRelationGroupServiceFacade {
    void listSubRelationGroups(RelationGroupParam parent, DataCallback<List<RelationGroup>> callback);

    void listSubRelationGroupsRecursive(RelationGroupParam parent, DataCallback<List<RelationGroup>> callback);
}
