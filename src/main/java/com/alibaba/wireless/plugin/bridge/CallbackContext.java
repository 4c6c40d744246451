package com.alibaba.wireless.plugin.bridge;

/**
 * Where a plugin bridge call's answer goes: its success, failure and progress results. Each
 * container (Weex, web) hands results on to its own page.
 */
public abstract class CallbackContext {

    /** Whether the success callback may fire more than once. */
    protected boolean keepAlive;

    /** Which container the call came from (1: Weex). */
    protected int from;

    /** Set when the call's page was rebuilt after the app was killed, so results are matched by the shared cache. */
    private boolean recoverMode;

    public abstract void success(BridgeResult data);

    public abstract void fail(BridgeResult data);

    public abstract void notify(BridgeResult data);

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean getRecoverMode() {
        return recoverMode;
    }

    public void setRecoverMode(boolean recoverMode) {
        this.recoverMode = recoverMode;
    }
}
