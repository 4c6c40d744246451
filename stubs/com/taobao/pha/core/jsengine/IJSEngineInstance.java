// Stand-in for the PHA SDK's JS engine instance type (com.taobao.pha.core.jsengine) and the callback
// that reports whether one could be set up. No engine runs here.
package com.taobao.pha.core.jsengine;

public interface IJSEngineInstance {

    interface IInitCallback {
        void onSuccess(IJSEngineInstance jsEngineInstance);

        void onFail(String errorInfo);
    }
}
