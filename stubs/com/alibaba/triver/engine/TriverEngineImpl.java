// Stand-in for the mini-app engine's mini-app render engine (com.alibaba.triver.engine). The engine itself is not rebuilt.
package com.alibaba.triver.engine;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.api.node.Node;

public class TriverEngineImpl extends BaseEngineImpl {
    public TriverEngineImpl(String id, Node node) {
        super(id, node);
    }
}
