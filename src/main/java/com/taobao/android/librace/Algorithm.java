/*
 * Wraps one native algorithm, identified by an engine handle, an integer id and a name, so a Java
 * listener can be attached to it or detached from it through native calls. Both calls check the
 * engine handle first and throw IllegalStateException when it is not positive.
 */
package com.taobao.android.librace;

public class Algorithm {
    public static final String TAG = "Algorithm";

    public interface OnAlgDetectListener {
        int onAlgDetectFinish(int requestId, Object extra);
    }

    private long mEngineHandle;
    private int mAlgId;
    private String mName;

    public Algorithm(long engineHandle, String name, int algID) {
        mEngineHandle = engineHandle;
        mName = name;
        mAlgId = algID;
    }

    public boolean isValid() {
        // Only the engine handle decides validity; the id and name are never checked, so an engine
        // handle of 0 or -1 makes both registration calls throw.
        return mEngineHandle > 0;
    }

    private void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race Sticker is illegal state");
        }
    }

    public void registerAlgCallBack(OnAlgDetectListener listener) {
        checkState();
        nRegisterAlgCallBack(mEngineHandle, mAlgId, listener, mName);
    }

    public void unRegisterAlgCallBack() {
        checkState();
        nUnRegisterAlgCallBack(mEngineHandle, mAlgId, mName);
    }

    private native int nRegisterAlgCallBack(long engineHandle, int algId,
                                            OnAlgDetectListener listener, String name);

    private native int nUnRegisterAlgCallBack(long engineHandle, int algId, String name);

}
