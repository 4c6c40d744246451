// Stand-in for the conversation SDK's stick task data
// (com.taobao.message.support.conversation.task.StickData): stick (true) or unstick a tree node.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class StickData extends BaseTreeData {
    private final boolean stick;

    public StickData(String treeId, String nodeId, boolean stick) {
        super(treeId, nodeId);
        this.stick = stick;
    }

    public boolean isStick() {
        return stick;
    }
}
