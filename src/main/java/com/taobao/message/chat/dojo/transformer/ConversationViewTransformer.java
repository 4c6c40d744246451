package com.taobao.message.chat.dojo.transformer;

import com.taobao.message.chat.compat.tree.TreeQueuyFacade;
import com.taobao.message.chat.dojo.source.TreeSource;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.Transformer;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the "tree" state (TreeSource's nodes) into the conversation list's rows, the "list"
 * state: one map a node that is not hidden, holding its view data (title, headIcon, tipType,
 * tipNumber, summary, lastMessageTime, stick, ...) with its "nodeId", "objectType" (folder or
 * conversation) and "objectId".
 */
public class ConversationViewTransformer implements Transformer {
    public static final String LIST = "list";

    @Override
    public Map<String, Object> transform(Action action, Map<String, Object> state) {
        Object tree = state.get(TreeSource.NAME);
        if (!(tree instanceof TreeQueuyFacade.TreeQueryResult)) {
            return state;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ContentNode node : ((TreeQueuyFacade.TreeQueryResult) tree).list) {
            Map<String, Object> row = row((NodeImpl) node);
            if (ValueUtil.getInteger(row, "hide", 0) != 1) {
                rows.add(row);
            }
        }
        state.put(LIST, rows);
        return state;
    }

    /** A node's view data with its ids. */
    static Map<String, Object> row(NodeImpl node) {
        Map<String, Object> row = new HashMap<>();
        if (node.getComputedData() != null) {
            row.putAll(node.getComputedData());
        }
        row.put("nodeId", node.getNodeId());
        row.put("objectType", node.getOriginalObjectType());
        row.put("objectId", node.getOriginalObjectId());
        return row;
    }
}
