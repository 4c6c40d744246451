// Stand-in for the message SDK's friend-group key (com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class RelationGroupParam {
    public long groupId;
    public String relationType;

    public RelationGroupParam(long groupId, String relationType) {
        this.groupId = groupId;
        this.relationType = relationType;
    }
}
