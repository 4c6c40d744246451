// Stand-in for the message SDK's friend group (com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class RelationGroup {
    public RelationGroupParam relationGroupParam;
    public long parentGroupId;
    public String groupName;

    public RelationGroup(RelationGroupParam relationGroupParam, long parentGroupId, String groupName) {
        this.relationGroupParam = relationGroupParam;
        this.parentGroupId = parentGroupId;
        this.groupName = groupName;
    }
}
