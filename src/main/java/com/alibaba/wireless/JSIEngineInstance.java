package com.alibaba.wireless;

/**
 * Stand-in for the shared JSI engine that the JSI compute runtime runs its node scripts in, one
 * context per runtime. No JS engine runs on this host: like {@link JSEngineInstance}, a script
 * loaded by URL counts as executed and functions called in it do nothing.
 */
public class JSIEngineInstance extends JSEngineInstance {

    private static final JSIEngineInstance INSTANCE = new JSIEngineInstance();

    public static JSIEngineInstance getInstance() {
        return INSTANCE;
    }
}
