/*
 * Contract a log task uses to call back into its processor: report, requeue or drop logs, and
 * enqueue more tasks.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.model.ILog

interface ILogProcessor<ILOG: ILog> {
    fun getProcessorName(): String
    fun report()
    fun pushBack(idList: List<ILOG>)
    fun remove(idList: List<ILOG>)
    fun putTask(task: ILogTask<ILOG>)
}
