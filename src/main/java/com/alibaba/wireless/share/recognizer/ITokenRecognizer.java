/*
 * Contract for recognizers: a synchronous check given only a Context, and an Rx check given the
 * text, each reporting whether it acted.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import rx.Observable;

public interface ITokenRecognizer {
    boolean recognize(Context context);
    Observable<Boolean> recognizeRx(Context context, String token);
}
