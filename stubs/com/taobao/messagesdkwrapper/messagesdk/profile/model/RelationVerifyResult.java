// Stand-in for the message SDK's relation model (com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyResult):
// a page of friend requests. Only the native relation layer (RelationBiz) names it; none of its fields is read here.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class RelationVerifyResult {
}
