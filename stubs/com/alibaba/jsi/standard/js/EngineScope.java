// Stand-in for the JSI engine's lock scope (com.alibaba.jsi.standard.js.EngineScope): made to enter
// an engine, exited to leave it. No engine runs here, so nothing is locked.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

public class EngineScope {
    private JSEngine mEngine;

    public EngineScope(JSEngine engine) {
        mEngine = engine;
    }

    public void exit() {
        mEngine = null;
    }
}
