// Stand-in for the message SDK's native callback of a RelationResult result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationResult).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public interface DataCallbackRelationResult {
    void onData(RelationResult data);
}
