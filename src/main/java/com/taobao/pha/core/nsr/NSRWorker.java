package com.taobao.pha.core.nsr;

import com.taobao.pha.core.jsengine.IJSEngineInstance;

/**
 * Runs a page's rendering script in a JS engine. This app's PHA set-up gives the worker no JS
 * engine, so creating one reports a set-up error and no script runs.
 */
public class NSRWorker {
    private IJSEngineInstance mJSEngine;

    public void createJSEngine(IJSEngineInstance.IInitCallback callback) {
        if (callback != null) {
            callback.onFail("JS Engine setup error");
        }
    }

    public boolean isJSEngineInitialized() {
        return mJSEngine != null;
    }

    public void startRender(NSRenderInternal nsRender, String script) {
    }

    public void release() {
        mJSEngine = null;
    }
}
