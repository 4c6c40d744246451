package com.alibaba.wireless.search.widget.treelikelistview;

/**
 * One node of a tree-like list: its name and its data, which is either the node's value (a leaf)
 * or the list of its children (a group).
 */
public class TreeLikeListViewItemData {
    private final String name;
    private final Object data;

    public TreeLikeListViewItemData(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
