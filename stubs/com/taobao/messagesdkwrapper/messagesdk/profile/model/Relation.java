// Stand-in for the message SDK's relation (com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation):
// one friend of the account, with its remark name, spelling and group.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.HashMap;
import java.util.Map;

public class Relation {
    public RelationParam relationParam;
    public String targetRemarkName;
    public String simpleSpell;
    public long groupId;
    public Map<String, Object> extInfo = new HashMap<>();

    public RelationParam getRelationParam() {
        return relationParam;
    }

    public String getTargetRemarkName() {
        return targetRemarkName;
    }

    public long getGroupId() {
        return groupId;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }
}
