// Stand-in for the message SDK's add-friend request (com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.Map;

public class AddRelationParam {
    public RelationParam relationParam;
    public String remarkName;
    public String nick;
    public long groupId;
    public VerifyType verifyType;
    public String verifyMessage;
    public Map<String, Object> extInfo;

    public AddRelationParam(RelationParam relationParam, String remarkName, String nick, long groupId,
                            VerifyType verifyType, String verifyMessage, Map<String, Object> extInfo) {
        this.relationParam = relationParam;
        this.remarkName = remarkName;
        this.nick = nick;
        this.groupId = groupId;
        this.verifyType = verifyType;
        this.verifyMessage = verifyMessage;
        this.extInfo = extInfo;
    }
}
