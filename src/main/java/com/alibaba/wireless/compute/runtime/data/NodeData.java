package com.alibaba.wireless.compute.runtime.data;

/**
 * One compute node's local state for a user (table NODE_DATA): the node id, its task definition
 * as JSON and its status (NodeDaoDataOperator.NODE_START / NODE_RUNNING / NODE_END).
 */
public class NodeData {

    private Long id;
    private String nodeID;
    private String userID;
    private String nodeInfo;
    private String nodeStatus;

    public NodeData() {
    }

    public NodeData(Long id, String nodeID, String userID, String nodeInfo, String nodeStatus) {
        this.id = id;
        this.nodeID = nodeID;
        this.userID = userID;
        this.nodeInfo = nodeInfo;
        this.nodeStatus = nodeStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(String nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }
}
