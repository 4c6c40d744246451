package com.taobao.message.chat.dojo.transformer;

import com.taobao.message.chat.compat.tree.TreeQueuyFacade;
import com.taobao.message.chat.dojo.source.TreeNodeSource;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.Transformer;
import com.taobao.message.tree.core.model.NodeImpl;

import java.util.List;
import java.util.Map;

/**
 * Turns the "treeNode" state (TreeNodeSource's node) into the "node" state: that node's view data
 * with its ids, as a row of the conversation list has them.
 */
public class NodeInstantTransformer implements Transformer {
    public static final String NODE = "node";

    @Override
    public Map<String, Object> transform(Action action, Map<String, Object> state) {
        Object treeNode = state.get(TreeNodeSource.NAME);
        if (treeNode instanceof TreeQueuyFacade.TreeQueryResult) {
            List<?> nodes = ((TreeQueuyFacade.TreeQueryResult) treeNode).list;
            if (!nodes.isEmpty()) {
                state.put(NODE, ConversationViewTransformer.row((NodeImpl) nodes.get(0)));
            }
        }
        return state;
    }
}
