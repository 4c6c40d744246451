// Stand-in for the mini-app engine's extension invoker (com.alibaba.ariver.kernel.api.invoke): calls a node's extensions and reports to its callback. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.api.invoke;

import com.alibaba.ariver.kernel.api.node.Node;

public class ExtensionInvoker {
    public interface InvokeCallback {
    }

    private final Node mNode;
    private final InvokeCallback mCallback;
    private final Class<?> mExtensionClass;

    public ExtensionInvoker(Node node, InvokeCallback callback, Class<?> extensionClass) {
        mNode = node;
        mCallback = callback;
        mExtensionClass = extensionClass;
    }
}
