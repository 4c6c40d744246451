// Stand-in for the message SDK's relation model (com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam):
// which friend request; no member of it is read here.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class RelationVerifyParam {
}
