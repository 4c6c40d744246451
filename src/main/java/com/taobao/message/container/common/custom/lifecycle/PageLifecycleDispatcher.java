package com.taobao.message.container.common.custom.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Hands the page's lifecycle events to listeners, consumers and an Rx stream.
 */
public class PageLifecycleDispatcher {
    private final PublishSubject<PageLifecycle> mSubject = PublishSubject.create();
    private final List<OnPageLifecycleEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public Observable<PageLifecycle> getObservable() {
        return mSubject;
    }

    /** A listener is told in order with the others; any other consumer subscribes to the stream. */
    public Disposable add(Consumer<PageLifecycle> consumer) {
        if (consumer instanceof OnPageLifecycleEventListener) {
            final OnPageLifecycleEventListener listener = (OnPageLifecycleEventListener) consumer;
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            return Disposables.fromAction(() -> mListeners.remove(listener));
        }
        Disposable disposable = mSubject.subscribe(consumer);
        mDisposables.add(disposable);
        return disposable;
    }

    public void remove(OnPageLifecycleEventListener listener) {
        mListeners.remove(listener);
    }

    public void remove(Disposable disposable) {
        mDisposables.remove(disposable);
    }

    public void removeAll() {
        mListeners.clear();
        mDisposables.clear();
    }

    public void dispatch(PageLifecycle lifecycle) {
        for (OnPageLifecycleEventListener listener : mListeners) {
            listener.onLifecycleEvent(lifecycle);
        }
        mSubject.onNext(lifecycle);
    }
}
