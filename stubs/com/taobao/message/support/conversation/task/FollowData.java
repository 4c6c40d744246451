// Stand-in for the conversation SDK's follow task data
// (com.taobao.message.support.conversation.task.FollowData): follow (true) or unfollow a tree node.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class FollowData extends BaseTreeData {
    private final boolean follow;

    public FollowData(String treeId, String nodeId, boolean follow) {
        super(treeId, nodeId);
        this.follow = follow;
    }

    public boolean isFollow() {
        return follow;
    }
}
