// Stand-in for the conversation tree SDK's task data (com.taobao.message.tree.task.BaseTreeData):
// the tree and node a task works on.
package com.taobao.message.tree.task;

public class BaseTreeData {
    private final String treeId;
    private final String nodeId;

    public BaseTreeData(String treeId, String nodeId) {
        this.treeId = treeId;
        this.nodeId = nodeId;
    }

    public String getTreeId() {
        return treeId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
