// Stand-in for the message SDK's native callback of an ArrayList<Relation> result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationList).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.ArrayList;

public interface DataCallbackRelationList {
    void onData(ArrayList<Relation> data);
}
