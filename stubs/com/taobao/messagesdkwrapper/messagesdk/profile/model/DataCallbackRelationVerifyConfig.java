// Stand-in for the message SDK's native callback of a RelationVerifyConfig result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationVerifyConfig).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public interface DataCallbackRelationVerifyConfig {
    void onData(RelationVerifyConfig data);
}
