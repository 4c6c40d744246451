/*
 * Contract for handing a batch of ILog entries to a store.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.ILog

interface ILocalMonitorLogStore<ILOG : ILog> {
    fun record(logList: List<ILOG>)
}
