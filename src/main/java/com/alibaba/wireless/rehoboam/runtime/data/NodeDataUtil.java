/*
 * Copies node's status onto lastNode when both share a node ID, changing lastNode in place and
 * returning it either way.
 */
package com.alibaba.wireless.rehoboam.runtime.data;

import com.alibaba.wireless.compute.runtime.data.NodeData;

public class NodeDataUtil {

    public static NodeData changeNodeDataStatus(final NodeData node,final NodeData lastNode){

        NodeData newNode = lastNode;
        if(node.getNodeID().equals(newNode.getNodeID())){
            newNode.setNodeStatus(node.getNodeStatus());
        }
        return newNode;
    }
}
