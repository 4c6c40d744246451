package com.taobao.taobao.message.linkmonitor

import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.taobao.message.monitor.MonitorManager

/**
 * Reports a failed link point to the message monitor's error log, which uploads it.
 */
object MonitorUtils {

    @JvmStatic
    fun slsReport(module: String, point: String?, traceId: String?, errorCode: String?, errorMsg: String?,
                  ext: MutableMap<String, Any>?) {
        MonitorManager.monitorError(MonitorErrorParam.Builder(module, point, errorCode, errorMsg)
                .traceId(traceId).extInfo(ext).build())
    }
}
