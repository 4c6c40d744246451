package com.taobao.message.chat.util;

import io.reactivex.Observable;

/**
 * Rx helpers of the chat pages.
 */
public class RxUtil {

    /** The source, or just the fallback when the source completes without a value. */
    public static <T> Observable<T> notDirectCompleteWrapper(Observable<T> source, T fallback) {
        return source.defaultIfEmpty(fallback);
    }
}
