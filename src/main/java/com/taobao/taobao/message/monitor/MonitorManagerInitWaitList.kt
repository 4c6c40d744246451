/*
 * Buffers parameters that arrive before MonitorManager is initialised, and replays them in arrival
 * order through a caller-supplied action.
 */
package com.taobao.taobao.message.monitor

import android.util.Log
import com.taobao.message.kit.util.MessageLog

class MonitorManagerInitWaitList<T> {

    private val waitList = mutableListOf<T>()

    fun addToWaitList(param: T) {
        waitList += param
    }

    /**
     * Entries stay in the list after replay. If an action throws, the remaining items are skipped
     * and the error is only logged.
     */
    fun playBack(action: (param: T) -> Unit) {
        try {
            if(waitList.isNotEmpty()) {
                MessageLog.i(TAG, "playBack($waitList)")
                waitList.forEach {
                    action(it)
                }
            }
        }catch (e: Throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
        }
    }
}
