package com.alibaba.wireless;

/**
 * Stand-in for the JS engine the compute runtimes run their node scripts in. No JS engine runs on
 * this host: a script loaded by URL is reported as executed (so the runtime goes on as after a
 * load), and functions called in it do nothing.
 */
public class JSEngineInstance {

    public interface ExecuteJSCallback {
        void onScriptExecuted(String result);
    }

    private boolean destroyed;

    public void executeVoidScriptByUrl(String url, ExecuteJSCallback callback) {
        executeVoidScriptByUrl(null, url, callback);
    }

    public void executeVoidScriptByUrl(String context, String url, ExecuteJSCallback callback) {
        if (!destroyed && callback != null) {
            callback.onScriptExecuted(null);
        }
    }

    public void executeVoidFunction(String name, Object[] args) {
    }

    public void executeVoidFunction(String context, String name, Object[] args) {
    }

    public void destroyContext(String context) {
    }

    public void destroy() {
        destroyed = true;
    }
}
