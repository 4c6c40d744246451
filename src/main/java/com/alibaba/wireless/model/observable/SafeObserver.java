package com.alibaba.wireless.model.observable;

import android.util.Log;

import com.alibaba.wireless.model.Response;

/**
 * Hands each event on to one subscriber; what the subscriber throws is logged, so it can't stop
 * the run or the other subscribers.
 */
public class SafeObserver implements IDataObserver {

    private static final String TAG = "SafeObserver";

    private final IDataObserver mObserver;

    public SafeObserver(IDataObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onPrepare() {
        try {
            mObserver.onPrepare();
        } catch (Throwable e) {
            Log.e(TAG, "onPrepare", e);
        }
    }

    @Override
    public void onSyncResult(Response... response) {
        try {
            mObserver.onSyncResult(response);
        } catch (Throwable e) {
            Log.e(TAG, "onSyncResult", e);
        }
    }

    @Override
    public void onAsyncResult(Response... response) {
        try {
            mObserver.onAsyncResult(response);
        } catch (Throwable e) {
            Log.e(TAG, "onAsyncResult", e);
        }
    }

    @Override
    public void onCompleted() {
        try {
            mObserver.onCompleted();
        } catch (Throwable e) {
            Log.e(TAG, "onCompleted", e);
        }
    }
}
