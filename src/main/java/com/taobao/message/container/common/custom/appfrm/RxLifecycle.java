/*
 * Builds transformers that end an Rx stream when a page lifecycle source emits a chosen event, for
 * use with compose.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RxLifecycle {
    public RxLifecycle() {
    }

    public static <T> LifecycleTransformer<T> bindUntilDestroy(@NonNull Observable<PageLifecycle> lifecycleObservable) {
        return bindUntilEvent(lifecycleObservable,PageLifecycle.PAGE_DESTORY);
    }

    public static <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Observable<PageLifecycle> lifecycleObservable, @NonNull PageLifecycle event) {
        // Only emissions equal to the target event pass. takeUntil in apply completes the upstream
        // on the first one, so a source that never emits that event leaves the stream running.
        Observable<PageLifecycle> afterEventObservable = lifecycleObservable.filter((lifecycleEvent) -> lifecycleEvent.equals(event));
        return new LifecycleTransformer<T>(afterEventObservable);
    }

    public static final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
        /**
         * This is the trigger stream; only the fact that it emits matters, not the values it
         * emits.
         */
        final Observable<?> observable;


        LifecycleTransformer(Observable<?> observable) {
            this.observable = observable;
        }

        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.takeUntil(observable);
        }
    }
}
