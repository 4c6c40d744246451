// Stand-in for the conversation SDK's read task data
// (com.taobao.message.support.conversation.task.ReadData): mark a tree node read.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class ReadData extends BaseTreeData {
    public ReadData(String treeId, String nodeId) {
        super(treeId, nodeId);
    }
}
