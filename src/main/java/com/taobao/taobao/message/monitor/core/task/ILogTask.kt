/*
 * Base class for the monitor tasks. run logs the task, calls the subclass's execute and catches
 * any Exception, so a failure never leaves run. The stack trace is logged only in debug builds.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

abstract class ILogTask<ILOG : ILog>(protected val logProcessor: ILogProcessor<ILOG>, var taskFlag: Int = 1) {

    fun run() {
        MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "begin run task = $this")
        try {
            execute()
        } catch (e: Exception) {
            if (Env.isDebug()) {
                MessageLog.e("MonitorManager", logProcessor.getProcessorName(), Log.getStackTraceString(e))
            }
        }
    }

    protected abstract fun execute()

}
