package com.taobao.message.chat.dojo.source;

import com.taobao.message.chat.compat.tree.TreeQueuyFacade;

/**
 * One node of the account's conversation tree (prop "nodeId"), such as a folder shown as a single
 * entry, as the "treeNode" state: a TreeQueuyFacade.TreeQueryResult holding that node, sent again
 * whenever the node changes.
 */
public class TreeNodeSource extends TreeSource {
    public static final String NAME = "treeNode";

    @Override
    protected String name() {
        return NAME;
    }

    @Override
    protected void load(TreeQueuyFacade facade, String nodeId) {
        facade.singleNode(mIdentifier, nodeId);
    }
}
