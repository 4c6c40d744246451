/*
 * Copies the status of a newer record onto the stored one, only when both carry the same node id.
 */
package com.alibaba.wireless.compute.runtime.data;

public class NodeDataUtil {
    //重新改变对象
    public static NodeData changeNodeDataStatus(NodeData netData, NodeData lastData) {
        if (netData.getNodeID().equals(lastData.getNodeID())) {
            lastData.setNodeStatus(netData.getNodeStatus());
        }
        return lastData;
    }
}
