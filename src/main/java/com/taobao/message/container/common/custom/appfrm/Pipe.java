/*
 * Relays items to a hot stream: as an Observer it can subscribe to upstream sources, and each item
 * it gets is republished by a PublishSubject, so listeners only see items sent after they
 * subscribe. Upstream subscriptions are collected so that dispose cancels them all at once.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.LocalLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class Pipe<T> implements Observer<T>,Disposable {

    private PublishSubject<T> subject = PublishSubject.create();

    private CompositeDisposable mDisposables = new CompositeDisposable();

    public Flowable<T> getFlowable(){
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }

    public Observable<T> getObservable(){
        return subject;
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged and never passed to the subject, so listeners keep receiving
        // later items.
        LocalLog.e("Pipe",e);
    }

    @Override
    public void onNext(T obj) {
        try {
            subject.onNext(obj);
        }catch (Exception e){
            onError(e);
        }
    }

    @Override
    public void onComplete() {

    }


    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        // Once the composite is disposed, it disposes any disposable added later right away.
        mDisposables.add(disposable);
    }

    @Override
    public final boolean isDisposed() {
        return mDisposables.isDisposed();
    }

    @Override
    public final void dispose() {
        mDisposables.dispose();
    }
}
