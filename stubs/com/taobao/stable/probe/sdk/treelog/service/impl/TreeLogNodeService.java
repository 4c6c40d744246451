// Stand-in for the stable-probe SDK's tree of page nodes (com.taobao.stable.probe.sdk.treelog.service.impl):
// keeps the root nodes by their point; no page records one here.
package com.taobao.stable.probe.sdk.treelog.service.impl;

import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TreeLogNodeService {

    private static final TreeLogNodeService INSTANCE = new TreeLogNodeService();

    private final Map<String, RootNode> roots = new ConcurrentHashMap<>();
    private volatile String currentPoint;

    public static TreeLogNodeService getInstance() {
        return INSTANCE;
    }

    public RootNode getRootNode(String rPoint) {
        return rPoint == null ? null : roots.get(rPoint);
    }

    public RootNode getCurrentRootNode() {
        return getRootNode(currentPoint);
    }
}
