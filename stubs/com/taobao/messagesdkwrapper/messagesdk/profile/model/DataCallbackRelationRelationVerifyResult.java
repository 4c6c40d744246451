// Stand-in for the message SDK's native callback of a RelationVerifyResult result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationRelationVerifyResult).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public interface DataCallbackRelationRelationVerifyResult {
    void onData(RelationVerifyResult data);
}
