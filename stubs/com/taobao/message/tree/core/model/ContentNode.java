// Stand-in for the conversation tree SDK's node (com.taobao.message.tree.core.model.ContentNode):
// a node of an account's conversation tree (a folder or a conversation), its children and view values.
package com.taobao.message.tree.core.model;

import java.util.List;
import java.util.Map;

public interface ContentNode {
    String getNodeId();

    Object getObject();

    List<ContentNode> getChildNode();

    Map<String, Object> getViewMap();
}
