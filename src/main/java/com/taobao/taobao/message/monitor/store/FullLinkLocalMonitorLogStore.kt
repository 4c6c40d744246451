/*
 * Hands each batch of FullLinkLog records straight to LocalMonitorLogStorage.recordForFullLink and
 * keeps no state of its own.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.FullLinkLog

class FullLinkLocalMonitorLogStore :ILocalMonitorLogStore<FullLinkLog>{
    override fun record(logList: List<FullLinkLog>) {
        LocalMonitorLogStorage.recordForFullLink(logList)
    }
}
