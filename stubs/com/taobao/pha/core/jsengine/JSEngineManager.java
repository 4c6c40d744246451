// Stand-in for the PHA SDK's JS engine manager (com.taobao.pha.core.jsengine): keeps the host's JS
// engine handler that workers are run on. No engine runs here.
package com.taobao.pha.core.jsengine;

public class JSEngineManager {
    private static final JSEngineManager sInstance = new JSEngineManager();

    private IJSEngineHandler mHandler;

    public static JSEngineManager getInstance() {
        return sInstance;
    }

    public void setup(IJSEngineHandler handler) {
        mHandler = handler;
    }
}
