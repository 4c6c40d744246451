/*
 * Contract for one step in a chain that handles a submitted search keyword.
 */
package com.alibaba.mro.search.input.interceptor

import android.content.Context
import android.content.Intent

interface ISearchKeyInterceptor {
    /**
     * 拦截搜索事件
     * true-处理完成、不再往下走   false-继续传递到其他拦截器
     */
    fun intercept(key: String, searchIntent: Intent, context: Context): Boolean
}
