// Stand-in for the mini-app engine's node type (com.alibaba.ariver.kernel.api.node): a node of the engine's app/page tree that carries typed data and an id. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    <T> T getData(Class<T> type);

    <T> void setData(Class<T> type, T data);

    long getNodeId();

    void setNodeId(long nodeId);
}
