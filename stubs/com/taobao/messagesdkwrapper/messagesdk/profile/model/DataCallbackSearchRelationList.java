// Stand-in for the message SDK's native callback of an ArrayList<SearchRelationItem> result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackSearchRelationList).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.ArrayList;

public interface DataCallbackSearchRelationList {
    void onData(ArrayList<SearchRelationItem> data);
}
