/*
 * Null-tolerant readers for fastjson objects that fall back to an empty string or zero, plus
 * RxJava helpers that add a Disposable to a CompositeDisposable and space out an Observable's
 * emissions.
 */
package com.alibaba.wireless.bobo.core

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

/**
 * Returns "" when the receiver is null, the key is absent, the stored value is null, or a
 * JSONException is thrown.
 */
fun JSONObject?.optString(key: String): String {
    var ret = ""
    try {
        if (this?.containsKey(key) == true) {
            ret = getString(key) ?: ""
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return ret
}

fun JSONObject?.optInt(key: String): Int {
    var ret = 0
    try {
        if (this?.containsKey(key) == true) {
            // getInteger can throw on a non-numeric value, so both exception types are caught and
            // the result stays 0.
            ret = getInteger(key) ?: 0
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return ret
}

fun Disposable.addCompositeDisposable(mCompositeDisposable: CompositeDisposable) {
    mCompositeDisposable.add(this)
}

/**
 * On the JVM the extension above compiles to the same static signature, so this function needs its
 * own JVM name to avoid a declaration clash.
 */
@JvmName("addToCompositeDisposable")
fun addCompositeDisposable(disposable: Disposable, mCompositeDisposable: CompositeDisposable) {
    mCompositeDisposable.add(disposable)
}

/**
 * Zip pairs the n-th item with the n-th interval tick. With a 500 ms interval, three items that
 * are ready at once come out at 500, 1000 and 1500 ms.
 */
fun <T> Observable<T>.delayEach(interval: Long, timeUnit: TimeUnit): Observable<T> =
    Observable.zip(
        this,
        Observable.interval(interval, timeUnit),
        BiFunction<T, Long, T> { item, _ -> item }
    )
