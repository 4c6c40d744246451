/*
 * Wraps an Rx Emitter so that the terminal calls onError and onComplete run under one lock. It
 * also offers a helper that forwards an error only when the emitter can still take it.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadSafeEmitter<T> implements Emitter<T> {

    private Emitter<T> mEmitter;
    private Lock mLock = new ReentrantLock();
    public ThreadSafeEmitter(@NonNull Emitter<T> mEmitter) {
        this.mEmitter = mEmitter;
    }

    @Override
    public void onNext(T t) {
        // Items pass straight through without taking the lock.
        mEmitter.onNext(t);
    }

    @Override
    public void onError(Throwable throwable) {
        mLock.lock();
            mEmitter.onError(throwable);
        mLock.unlock();
    }

    @Override
    public void onComplete() {
        mLock.lock();
            mEmitter.onComplete();
        mLock.unlock();
    }

    public static void tryOnError(ObservableEmitter emitter,Throwable throwable){
        // Skips null arguments and disposed emitters. Anything that onError throws is caught and
        // logged by its text instead of being propagated.
        if(emitter != null && throwable != null && !emitter.isDisposed()){
            try{
                emitter.onError(throwable);
            }catch (Throwable t){
                MessageLog.e("ThreadSafeEmitter",t.toString());
            }
        }
    }
}
