/*
 * Carries the position and metadata of one tree node: the constructor used decides whether it
 * describes a root, a branch or a leaf. RootNode and BranchNode read its points, prevPoint,
 * describe and ext when they are built from it. ext is created on the first setExt call, so getExt
 * returns null until then.
 */
package com.taobao.stable.probe.sdk.treelog.element.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.util.HashMap;
import java.util.Map;

@Keep
public class NodeElement {
    private String rPoint;// 根点
    private String bPoint;// 枝点
    private String lPoint;// 叶点
    /**
     * Defaults to an empty string rather than null, so getSubRootPoint returns "" until
     * setSubRootPoint is called.
     */
    private String rSubPoint = "";// 子节点
    private String prevPoint;// 父节点
    private String describe;// 描述
    private NodeType nodeType;// 类型
    private Map<String, Object> ext;// 拓展

    public boolean invalid;// 异常类标识，传递异常信息

    public NodeElement(String rPoint) {
        this.rPoint = rPoint;
        this.nodeType = NodeType.Root;
    }

    public NodeElement(String rPoint, String bPoint) {
        this.rPoint = rPoint;
        this.bPoint = bPoint;
        this.nodeType = NodeType.Branch;
    }

    public NodeElement(String rPoint, String bPoint, String lPoint) {
        this.rPoint = rPoint;
        this.bPoint = bPoint;
        this.lPoint = lPoint;
        this.nodeType = NodeType.Leaf;
    }

    /**
     * Sets only the flag: every point, the describe text and nodeType stay null, while rSubPoint
     * stays "".
     */
    public NodeElement(boolean invalid) {
        this.invalid = invalid;
    }

    public void setSubRootPoint(String rSubPoint) {
        this.rSubPoint = rSubPoint;
    }

    public String getSubRootPoint() {
        return rSubPoint;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public String getRootPoint() {
        return rPoint;
    }

    public String getBranchPoint() {
        return bPoint;
    }

    public String getLeafPoint() {
        return lPoint;
    }

    public String getPrevPoint() {
        return prevPoint;
    }

    public void setPrevPoint(String prevPoint) {
        this.prevPoint = prevPoint;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setExt(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        ext.put(key, value);
    }

    /**
     * Merges into any existing entries instead of replacing the map; a key already present takes
     * the incoming value.
     */
    public void setExt(Map<String, Object> ext) {
        if (this.ext == null) {
            this.ext = new HashMap<>();
        }
        this.ext.putAll(ext);
    }

    public Map<String, Object> getExt() {
        return ext;
    }
}
