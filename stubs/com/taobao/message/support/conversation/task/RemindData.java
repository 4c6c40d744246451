// Stand-in for the conversation SDK's remind task data
// (com.taobao.message.support.conversation.task.RemindData): set how a tree node reminds (its type).
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class RemindData extends BaseTreeData {
    private final int remindType;

    public RemindData(String treeId, String nodeId, int remindType) {
        super(treeId, nodeId);
        this.remindType = remindType;
    }

    public int getRemindType() {
        return remindType;
    }
}
