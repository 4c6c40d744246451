package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

/** The lowest level of a page's tree: a leaf point under a branch. */
public class LeafNode extends BaseNode {
    public String lPoint;

    public LeafNode(NodeElement nodeElement) {
        super(nodeElement.getRootPoint(), nodeElement.getPrevPoint(), nodeElement.getDescribe(), nodeElement.getExt());
        this.lPoint = nodeElement.getLeafPoint();
    }
}
