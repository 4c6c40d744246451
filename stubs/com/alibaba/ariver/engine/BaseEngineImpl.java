// Stand-in for the mini-app engine's base render engine (com.alibaba.ariver.engine): an engine
// known by its id and the node it renders for; no rendering happens here. The engine itself is not
// rebuilt.
package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;

public abstract class BaseEngineImpl implements RVEngine {
    private final String mId;
    private final Node mNode;

    public BaseEngineImpl(String id, Node node) {
        mId = id;
        mNode = node;
    }
}
