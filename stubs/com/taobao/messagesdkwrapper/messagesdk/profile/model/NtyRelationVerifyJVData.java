// Stand-in for the message SDK's relation model (com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData):
// a notice that friend requests changed; no member of it is read here.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class NtyRelationVerifyJVData {
}
