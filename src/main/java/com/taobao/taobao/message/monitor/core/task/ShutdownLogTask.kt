/*
 * Executing this task does nothing; its only setup is passing the processor and the value 2 to the
 * base task.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

@Keep
class ShutdownLogTask<ILOG : ILog>(logProcess: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcess, 2) {
    override fun execute() {

    }
}
