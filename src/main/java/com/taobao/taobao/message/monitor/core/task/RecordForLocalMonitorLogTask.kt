/*
 * Passes the whole log list to the local monitor store's record method in one call. Nothing from
 * the call is checked, and neither the upload cache nor report is involved.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore

class RecordForLocalMonitorLogTask<ILOG: ILog>(logProcessor: ILogProcessor<ILOG>,
                                               private val logList: MutableList<ILOG>,
                                               private val localMonitorLogStore: ILocalMonitorLogStore<ILOG>)
    : ILogTask<ILOG>(logProcessor)  {
    override fun execute() {
        localMonitorLogStore.record(logList)
    }
}
