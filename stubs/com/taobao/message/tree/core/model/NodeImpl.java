// Stand-in for the conversation tree SDK's node (com.taobao.message.tree.core.model.NodeImpl).
package com.taobao.message.tree.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeImpl implements ContentNode {
    private String nodeId;
    private String attachTreeId;
    private String parentId;
    private String uniqueKey;
    private Object object;
    private String originalObjectId;
    private String originalObjectType;
    private List<ContentNode> childNode = new ArrayList<>();
    private Map<String, Object> viewMap = new HashMap<>();
    private Map<String, Object> computedData = new HashMap<>();

    @Override
    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getAttachTreeId() {
        return attachTreeId;
    }

    public void setAttachTreeId(String attachTreeId) {
        this.attachTreeId = attachTreeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    @Override
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getOriginalObjectId() {
        return originalObjectId;
    }

    public void setOriginalObjectId(String originalObjectId) {
        this.originalObjectId = originalObjectId;
    }

    public String getOriginalObjectType() {
        return originalObjectType;
    }

    public void setOriginalObjectType(String originalObjectType) {
        this.originalObjectType = originalObjectType;
    }

    @Override
    public List<ContentNode> getChildNode() {
        return childNode;
    }

    public void setChildNode(List<ContentNode> childNode) {
        this.childNode = childNode;
    }

    @Override
    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public void setViewMap(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
    }

    public Map<String, Object> getComputedData() {
        return computedData;
    }

    public void setComputedData(Map<String, Object> computedData) {
        this.computedData = computedData;
    }
}
