// Stand-in for the conversation tree SDK's node list provider
// (com.taobao.message.tree.facade.NodeDataProvider): keeps a node's loaded rows; older pages go after
// the rows held, newer ones before them, and a reversed provider hands them out last first.
package com.taobao.message.tree.facade;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NodeDataProvider<T> {
    private final String mIdentifier;
    private final List<T> mData = new ArrayList<>();
    private boolean mReverse;

    public NodeDataProvider(String identifier) {
        mIdentifier = identifier;
    }

    public void reverse(boolean reverse) {
        mReverse = reverse;
    }

    public void clearData() {
        mData.clear();
    }

    public void addData(List<T> data, FetchType fetchType) {
        if (fetchType == FetchType.FetchTypeNew) {
            mData.addAll(0, data);
        } else {
            mData.addAll(data);
        }
    }

    public List<T> getListData() {
        List<T> list = new ArrayList<>(mData);
        if (mReverse) {
            Collections.reverse(list);
        }
        return list;
    }
}
