/*
 * Works like a relay pipe, but its ReplaySubject replays stored items to each new listener before
 * live ones, so late subscribers still see earlier items. The subject is serialized, so onNext may
 * be called from several threads without emissions overlapping. Upstream subscriptions are
 * collected so they can all be disposed at once.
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
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class StickyPipe<T> implements Observer<T>,Disposable {

    private Subject<T> subject;

    private CompositeDisposable mDisposables = new CompositeDisposable();

    public Flowable<T> getFlowable(){
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }

    public StickyPipe() {
        // Unbounded replay: every item ever sent is kept and replayed to each new subscriber.
        subject = ReplaySubject.<T>create().toSerialized();
    }

    public StickyPipe(int bufferSize) {
        // Keeps only the newest bufferSize items; with a size of 2, after a, b and c are sent, a
        // new subscriber first receives b and c.
        subject = ReplaySubject.<T>createWithSize(bufferSize).toSerialized();
    }

    public Observable<T> getObservable(){
        return subject;
    }

    @Override
    public void onError(Throwable e) {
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
