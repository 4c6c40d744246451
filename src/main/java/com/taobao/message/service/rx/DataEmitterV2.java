/*
 * Adapts the callback-style DataCallback interface to an RxJava ObservableEmitter. Data callbacks
 * become onNext, completion becomes onComplete, and errors are turned into a Throwable passed to
 * onError. Each forward is skipped when the emitter is null or already disposed, so callbacks that
 * arrive after unsubscription are dropped. onComplete and onError take the same lock, so these two
 * terminal calls run one at a time on an instance.
 */
package com.taobao.message.service.rx;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataEmitterV2<T> implements DataCallback<T> {

    private ObservableEmitter<T> mEmitter;
    /**
     * Taken only by onComplete and onError; onData does not use it.
     */
    private Lock mLock = new ReentrantLock();
    private static final String TAG = "DataEmitterV2";

    public DataEmitterV2(ObservableEmitter<T> emitter) {
        mEmitter = emitter;
    }
    @Override
    public void onData(T t) {
        // A disposed emitter means the subscriber is gone, so the item is dropped instead of
        // emitted.
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onNext(t);
            MessageLog.d(TAG,"onData" + t);
        }
    }

    @Override
    public void onComplete() {
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onComplete();
            MessageLog.d(TAG,"onComplete");
        }
        mLock.unlock();
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object errorObj) {
        MessageLog.d(TAG,"onError" + errorCode + "|" + errorMsg);
        mLock.lock();
        if(null != mEmitter && !mEmitter.isDisposed()){
        	// A Throwable payload is passed through as is. A ResultCode supplies its errorCode and
        	// passthroughError. Any other payload, including null, falls back to the errorCode and
        	// errorMsg strings given to this callback.
        	if(errorObj instanceof Throwable){
        		Throwable throwable = (Throwable)errorObj;
        		mEmitter.onError(throwable);
        	}else if (errorObj instanceof ResultCode) {
                ResultCode rc = (ResultCode)errorObj;
                // Concatenating with an empty string turns errorCode, whatever its type, into the
                // String that buildThrowable takes.
                Throwable throwable = RxService.buildThrowable(rc.errorCode + "", rc.passthroughError);
                mEmitter.onError(throwable);
            } else {
                Throwable throwable = RxService.buildThrowable(errorCode, errorMsg);
                mEmitter.onError(throwable);
            }
        }
        mLock.unlock();
    }
}
