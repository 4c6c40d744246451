// Stand-in for the message SDK's native callback of an ArrayList<BlackMember> result
// (com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackBlackMemberList).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.ArrayList;

public interface DataCallbackBlackMemberList {
    void onData(ArrayList<BlackMember> data);
}
