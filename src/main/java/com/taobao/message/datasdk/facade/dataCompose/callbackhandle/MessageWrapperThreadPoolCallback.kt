/*
 * Wraps a DataCallback so that onData, onComplete and onError are each passed to
 * MessageWrapperCallbackThreadPoolManager.execute, keyed by this wrapper's hashCode. Each call is
 * then forwarded unchanged to the wrapped callback on the thread that manager runs it on. In debug
 * builds the thread name is logged.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool.MessageWrapperCallbackThreadPoolManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback

class MessageWrapperThreadPoolCallback<T>(private val callback: DataCallback<T>) : DataCallback<T> {

    companion object {
        const val TAG = "MessageWrapperThreadPoolCallback"
    }

    override fun onData(data: T) {
        // Inside the lambda, hashCode still refers to the wrapper, because Kotlin lambdas have no
        // own this. The logged value therefore matches the key passed to execute.
        MessageWrapperCallbackThreadPoolManager.execute(hashCode(), {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onData")
            }
            callback.onData(data)
        })
    }

    override fun onComplete() {
        MessageWrapperCallbackThreadPoolManager.execute(hashCode(), {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onComplete")
            }
            callback.onComplete()
        })
    }

    override fun onError(errorCode: String?, errorMsg: String?, errorObj: Any?) {
        MessageWrapperCallbackThreadPoolManager.execute(hashCode(), {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onError")
            }
            callback.onError(errorCode, errorMsg, errorObj)
        })
    }
}
