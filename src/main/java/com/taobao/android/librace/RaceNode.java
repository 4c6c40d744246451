package com.taobao.android.librace;

/**
 * A node of the render engine's scene, backed by a native handle of the engine.
 */
public class RaceNode extends BaseHandle {

    public RaceNode(long engineHandle) {
        mEngineHandle = engineHandle;
    }
}
