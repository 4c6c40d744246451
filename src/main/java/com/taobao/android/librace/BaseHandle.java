/*
 * Base for wrappers of a native object and the engine it belongs to; both handles start at -1, and
 * checkState passes only once subclasses make both positive.
 */
package com.taobao.android.librace;

public abstract class BaseHandle {
    protected long mHandle = -1;
    protected long mEngineHandle = -1;

    protected void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race handler error");
        }
    }

    public long getHandle() {
        return mHandle;
    }

    public void setHandle(long handle) {
        mHandle = handle;
    }

    /**
     * Only this object's handle is reset and the engine handle is kept; finalize calls this too.
     */
    public void release() {
        mHandle = -1;
    }

    public boolean isValid() {
        return mHandle > 0 && mEngineHandle > 0;
    }

    @Override
    protected void finalize() {
        release();
    }
}
