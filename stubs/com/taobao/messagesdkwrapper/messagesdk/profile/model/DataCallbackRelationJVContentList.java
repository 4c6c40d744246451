// Stand-in for the message SDK's native callback of an ArrayList<RelationJVContent> result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationJVContentList).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.ArrayList;

public interface DataCallbackRelationJVContentList {
    void onData(ArrayList<RelationJVContent> data);
}
