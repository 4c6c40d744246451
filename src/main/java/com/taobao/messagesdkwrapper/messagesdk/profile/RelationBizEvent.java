// Stand-in for the message SDK's relation change listener (com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent):
// told of each batch of friends, friend requests and blocked members that changed.
package com.taobao.messagesdkwrapper.messagesdk.profile;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import java.util.ArrayList;

public interface RelationBizEvent {
    void onRelationUpdate(ArrayList<NtyRelationJVData> add);

    void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> data);

    void onRelationAdd(ArrayList<Relation> data);

    void onRelationDel(ArrayList<RelationParam> data);

    void onBlacklistAdd(ArrayList<BlackMember> data);

    void onBlacklistDel(ArrayList<BlackParam> data);

    void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> data);

    void onRelationVerifyAdd(ArrayList<RelationVerify> data);

    void onRelationVerifyDel(ArrayList<RelationVerifyParam> data);
}
