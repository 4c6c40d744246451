// Stand-in for the mini-app engine's default invoker factory (com.alibaba.ariver.invoke): builds an invoker that reports to the given callback. The engine itself is not rebuilt.
package com.alibaba.ariver.invoke;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;
import com.alibaba.ariver.kernel.api.node.Node;

public class DefaultExtensionInvokerFactory {
    public ExtensionInvoker createAwareExtensionInvoker(Node node, ExtensionInvoker.InvokeCallback callback, Class<? extends Extension> cls) {
        return new ExtensionInvoker(node, callback, cls);
    }
}
