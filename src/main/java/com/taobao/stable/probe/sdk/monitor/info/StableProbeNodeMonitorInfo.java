/*
 * Monitor record for a single tree node, keyed by the node's type and its points. The root can be
 * supplied through rootNode() during the build chain. Otherwise it is resolved lazily from the
 * current tree and cached.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/**
 * 元素监控详细记录
 */
@Keep
public class StableProbeNodeMonitorInfo extends StableProbeMonitorInfo {

    private NodeElement nodeElement;

    private RootNode rootNode;

    public StableProbeNodeMonitorInfo(NodeElement nodeElement){
        this.nodeElement = nodeElement;
    }

    public StableProbeNodeMonitorInfo rootNode (RootNode rootNode){
        this.rootNode = rootNode;
        return this;
    }

    @Override
    public String getMonitorCase(){
        String monitorCase = super.getMonitorCase();
        // A null element or type, or a type not handled below, keeps the base key.
        if(null != nodeElement && null != nodeElement.getNodeType()){
            switch(nodeElement.getNodeType()){
                case Root:
                    monitorCase = String.format("%s_%s_%s",String.valueOf(nodeElement.getNodeType()),nodeElement.getRootPoint(),monitorCase);
                    break;
                case Branch:
                    // Example: root point "r", branch point "b" and codes 5 and 1 give the type's
                    // string form followed by "_r_b_5_1".
                    monitorCase = String.format("%s_%s_%s_%s",String.valueOf(nodeElement.getNodeType()),nodeElement.getRootPoint(),nodeElement.getBranchPoint(),monitorCase);
                    break;
                case Leaf:
                    monitorCase = String.format("%s_%s_%s_%s_%s",String.valueOf(nodeElement.getNodeType()),nodeElement.getRootPoint(),nodeElement.getBranchPoint(),nodeElement.getLeafPoint(),monitorCase);
                    break;
            }
        }
        return monitorCase;
    }

    @Override
    public RootNode getRootNode(){
        // Once set, the field is reused, so later calls do not follow changes to the current root.
        if(null == rootNode)
            rootNode = super.getRootNode();
        return rootNode;
    }
}
