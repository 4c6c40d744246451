// Stand-in for the message SDK's native callback of an ArrayList<SearchRelationRemoteItem> result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackSearchRemoteItemList).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.ArrayList;

public interface DataCallbackSearchRemoteItemList {
    void onData(ArrayList<SearchRelationRemoteItem> data);
}
