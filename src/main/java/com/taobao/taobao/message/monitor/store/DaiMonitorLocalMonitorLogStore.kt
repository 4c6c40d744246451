/*
 * Hands each batch of MonitorLog records straight to LocalMonitorLogStorage.recordForDaiMoniter
 * and keeps no state of its own.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.MonitorLog

class DaiMonitorLocalMonitorLogStore :ILocalMonitorLogStore<MonitorLog>{
    override fun record(logList: List<MonitorLog>) {
        LocalMonitorLogStorage.recordForDaiMoniter(logList)
    }
}
