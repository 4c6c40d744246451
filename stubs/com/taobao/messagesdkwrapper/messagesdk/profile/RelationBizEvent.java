// Stand-in for the message SDK's relation change listener (com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent):
// told of each batch of friends whose relation changed.
package com.taobao.messagesdkwrapper.messagesdk.profile;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;

import java.util.ArrayList;

public interface RelationBizEvent {
    void onRelationUpdate(ArrayList<NtyRelationJVData> add);
}
