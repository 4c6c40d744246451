/*
 * Top of the tree: built from a NodeElement's root point, parent, description and ext, ignoring
 * its branch and leaf points. It holds branch nodes keyed by bPoint. Adding a branch whose bPoint
 * is taken, or asking for one not present, sends a monitor report and throws.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

import java.util.HashMap;
import java.util.Map;

@Keep
public class RootNode extends BaseNode {
    /**
     * Created on the first setBranchNode call and kept as a HashMap, so branch order is
     * unspecified.
     */
    public Map<String, BranchNode> branchNodes;

    public RootNode(NodeElement nodeElement) {
        super(nodeElement.getRootPoint(), nodeElement.getPrevPoint(), nodeElement.getDescribe(), nodeElement.getExt());
    }

    public void setBranchNode(BranchNode branchNode) throws Exception {
        if (this.branchNodes == null) {
            this.branchNodes = new HashMap<>();
        }
        // Rejects the duplicate before putting, so the branch already stored is never replaced.
        if (this.branchNodes.containsKey(branchNode.bPoint)) {
            Exception exception = StableProbeLog.exception("RootNode Set BranchNode Repeat!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1009)
                    .errorMessage(exception.getMessage())
                    .param("rootNode", this)
                    .param("repeat_branchNode", branchNode));
            throw exception;
        }
        this.branchNodes.put(branchNode.bPoint, branchNode);
    }

    public BranchNode getBranchNode(String branchPoint) throws Exception {
        // Also fails when no branch was ever added.
        if (this.branchNodes == null || !this.branchNodes.containsKey(branchPoint)) {
            Exception exception = StableProbeLog.exception("RootNode Get BranchNode Null!");
            triggerReport(StableProbeMonitorErrorFactory.createMonitorInfo(1010)
                    .errorMessage(exception.getMessage())
                    .param("rootNode", this)
                    .param("get_branchPoint", branchPoint));
            throw exception;
        }
        return this.branchNodes.get(branchPoint);
    }
}
