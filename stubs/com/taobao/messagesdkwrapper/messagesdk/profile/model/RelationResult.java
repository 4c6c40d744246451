// Stand-in for the message SDK's relation model (com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult):
// a page of relations. Only the native relation layer (RelationBiz) names it; none of its fields is read here.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class RelationResult {
}
