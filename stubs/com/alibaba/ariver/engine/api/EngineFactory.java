// Stand-in for the mini-app engine's engine factory type (com.alibaba.ariver.engine.api). The engine itself is not rebuilt.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.kernel.api.node.Node;

public interface EngineFactory {
    RVEngine createEngine(String type, Node parent, String id);

    String getEngineType(String type);
}
