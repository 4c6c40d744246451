/*
 * Hands each batch of logs to LocalMonitorLogStorage's monitor-error recording.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.MonitorLog

class MonitorErrorLocalMonitorLogStore : ILocalMonitorLogStore<MonitorLog> {
    override fun record(logList: List<MonitorLog>) {
        LocalMonitorLogStorage.recordForMonitorError(logList)
    }
}
