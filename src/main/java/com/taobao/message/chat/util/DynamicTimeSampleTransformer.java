package com.taobao.message.chat.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Thins a busy stream: of the items within each time window only the latest goes on (the last one
 * too, when the stream ends). The window's length comes from the function (asked with no input),
 * or the default when it fails.
 */
public class DynamicTimeSampleTransformer<T, V> implements ObservableTransformer<T, T> {
    private final Function<V, Long> mSpan;
    private final long mDefaultSpan;

    public DynamicTimeSampleTransformer(Function<V, Long> span, long defaultSpan) {
        mSpan = span;
        mDefaultSpan = defaultSpan;
    }

    /** A window of a fixed length. */
    public DynamicTimeSampleTransformer(long span) {
        this(v -> span, span);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        long span;
        try {
            Long value = mSpan.apply(null);
            span = value == null ? mDefaultSpan : value;
        } catch (Exception e) {
            span = mDefaultSpan;
        }
        return upstream.sample(span, TimeUnit.MILLISECONDS, true);
    }
}
