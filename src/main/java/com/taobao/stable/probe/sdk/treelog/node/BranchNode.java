/*
 * Branch-level tree node: it takes its root point, parent, description, ext and branch point from
 * a NodeElement. It holds its leaf nodes keyed by their lPoint and reports and throws on a
 * duplicate insert or a missing lookup.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

import java.util.HashMap;
import java.util.Map;

@Keep
public class BranchNode extends BaseNode {
    public String bPoint;
    /**
     * A HashMap, so leaf iteration order is unspecified, unlike the insertion-ordered element maps
     * in BaseNode.
     */
    public Map<String, LeafNode> leafNodes;

    public BranchNode(NodeElement nodeElement) {
        super(nodeElement.getRootPoint(), nodeElement.getPrevPoint(), nodeElement.getDescribe(), nodeElement.getExt());
        this.bPoint = nodeElement.getBranchPoint();
    }

    public void setLeafNode(LeafNode leafNode) throws Exception {
        if (this.leafNodes == null) {
            this.leafNodes = new HashMap<>();
        }
        // A second leaf with the same lPoint is rejected and the first is kept; a null lPoint is
        // accepted as a key once.
        if (this.leafNodes.containsKey(leafNode.lPoint)) {
            Exception exception = StableProbeLog.exception("BranchNode Set LeafNode Repeat!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1011)
                    .errorMessage(exception.getMessage())
                    .param("branchNode", this)
                    .param("repeat_leafNode", leafNode));
            throw exception;
        }
        this.leafNodes.put(leafNode.lPoint, leafNode);
    }

    public LeafNode getLeafNode(String leafPoint) throws Exception {
        // Also fails when no leaf was ever added.
        if (this.leafNodes == null || !this.leafNodes.containsKey(leafPoint)) {
            Exception exception = StableProbeLog.exception("BranchNode Get LeafNode Null!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1012)
                    .errorMessage(exception.getMessage())
                    .param("branchNode", this)
                    .param("get_leafPoint", leafPoint));
            throw exception;
        }
        return this.leafNodes.get(leafPoint);
    }
}
