/*
 * Passes a submitted keyword through a fixed chain of interceptors in registration order, stopping
 * at the first that reports it handled the key. The URL check is registered before the normal
 * search, so keys starting with an http or https scheme open as links instead.
 */
package com.alibaba.mro.search.input.interceptor

import android.content.Context
import android.content.Intent

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

class MroSearchExecutor private constructor() {

    private val mInterceptors = ArrayList<ISearchKeyInterceptor>()

    init {
        // Order matters: the normal interceptor always returns true, so any interceptor added
        // after it would never run.
        addInterceptor(UrlSearchKeyInterceptor()).addInterceptor(NormalSearchKeyInterceptor())
    }

    private fun addInterceptor(interceptor: ISearchKeyInterceptor): MroSearchExecutor {
        mInterceptors.add(interceptor)
        return this
    }

    fun execute(key: String, searchIntent: Intent, context: Context) {
        for (interceptor in mInterceptors) {
            if (interceptor.intercept(key, searchIntent, context)) {
                break
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: MroSearchExecutor by lazy(LazyThreadSafetyMode.NONE) {
            MroSearchExecutor()
        }
    }
}
