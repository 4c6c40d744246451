/*
 * Fallback recognizer that never matches: recognize returns false and recognizeRx emits a single
 * false without reading the text.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import rx.Observable;

public class NoneRecognizer implements ITokenRecognizer {

    @Override
    public boolean recognize(Context context) {
        return false;
    }

    @Override
    public Observable<Boolean> recognizeRx(Context context, String text) {
        return Observable.just(false);
    }
}
