// Stand-in for the mini-app engine's extension callback type (com.alibaba.ariver.kernel.api.extension). The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;

import java.util.List;

public interface ExtensionCallback extends ExtensionInvoker.InvokeCallback {
    void onStart(List list);

    void onComplete(Object result);

    void onException(Extension extension, Throwable throwable);

    void onFail(Throwable throwable);

    void onInterrupt(Extension extension);

    void onProgress(Extension extension, Object progress);
}
